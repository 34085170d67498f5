package app.jsbridge;

import app.MapApp;
import app.forms.SyncScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Shows the progress screen without waiting for it.
 */
final class ShowProgressScreenHandler extends ArgFunction
{    
    private String functionName;
    
    ShowProgressScreenHandler(String functionName)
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
            
            // On the event thread the screen opens with 1 and goes to runOnUi directly. From any
            // other thread, a ShowCallRunnable with false goes to runOnUi.
            if (MapApp.isEventThread()) {
                SyncScreen screen = SyncScreen.open(message, 1);                
                MapApp.runOnUi(screen);
                
            } else 
                MapApp.runOnUi(new ShowCallRunnable(message, false));            
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }    
}
