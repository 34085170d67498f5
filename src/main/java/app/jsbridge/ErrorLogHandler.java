/*
 * Script function that passes one string message to AppLogger.logAndSend, where the debug function
 * uses AppLogger.log. It requires exactly one argument. Any exception while reading or sending is
 * rethrown as a LuaBridgeException carrying the function name and the cause's message.
 */
package app.jsbridge;

import app.log.AppLogger;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ErrorLogHandler extends ArgFunction
{
    
    private String functionName;
    
    ErrorLogHandler(String functionName)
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
            String message = argReader.nextString();
            AppLogger.logAndSend(message);
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
