/*
 * Script function that writes its one string argument to the application log through
 * AppLogger.log. A wrong argument count throws before anything is logged. Any exception from
 * reading the argument or logging is rethrown as a LuaBridgeException prefixed with the function
 * name.
 */
package app.jsbridge;

import app.log.AppLogger;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class DebugHandler extends ArgFunction
{
    
    private String functionName;
    
    DebugHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        if (argReader.getTop() != 1)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        try
        {
            String s = argReader.nextString();
            AppLogger.log(s);
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
