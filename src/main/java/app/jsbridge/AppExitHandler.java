/*
 * Script function that shuts the application down through MapApp.shutdown. It accepts no
 * arguments. Any exception from shutdown is rethrown as a LuaBridgeException whose message is the
 * function name, a space and the cause's message.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class AppExitHandler extends ArgFunction
{
    
    private String functionName;
    
    AppExitHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        if (argReader.getTop() != 0)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        try
        {
            MapApp.shutdown();
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
