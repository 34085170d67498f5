/*
 * Script function that shows a progress screen for one string message and returns a boolean.
 */
package app.jsbridge;

import app.MapApp;
import app.forms.SyncScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ShowProgressScreenModalHandler extends ArgFunction
{    
    private String functionName;
    
    ShowProgressScreenModalHandler(String functionName)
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
            // Stays true unless the event-thread path reports a problem, so calls from any other
            // thread always return true.
            boolean success = true;

            if (MapApp.isEventThread()) {
                // On the event thread the screen opens with 0, where the non-modal handler uses 1,
                // and is passed to invokeOnUi. Its failed and cancel-requested flags are read
                // afterwards, and either one makes the result false.
                SyncScreen screen = SyncScreen.open(message, 0);
                
                MapApp.invokeOnUi(screen);
                success = !(screen.getFailed() || 
                        screen.getCancelRequested());
            } else 
                MapApp.runOnUi(new ShowCallRunnable(message, true));
           
            setBoolean(success);
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName + " " + e.getMessage());
        }
    }
}
