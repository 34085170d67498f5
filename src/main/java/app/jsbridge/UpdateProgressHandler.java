/*
 * Script function that adds one string message to the progress screen's log through
 * SyncScreen.appendLogLater. Exactly one argument is required. Any failure while reading or
 * appending is rethrown as a LuaBridgeException carrying the function name and the cause's
 * message.
 */
package app.jsbridge;

import app.forms.SyncScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class UpdateProgressHandler extends ArgFunction
{    
    private String functionName;
    
    UpdateProgressHandler(String functionName)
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
            SyncScreen.appendLogLater(message);            
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
