package app.jsbridge;

import app.MapApp;
import app.forms.SyncScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class CloseProgressScreenHandler extends ArgFunction
{
    private String functionName;
    
    CloseProgressScreenHandler(String functionName)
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
            // Takes no arguments. Cancels directly on the event thread; from any other thread the
            // same cancel is passed to runOnUi.
            if (MapApp.isEventThread()) {
                SyncScreen.cancel();
                
            } else
                MapApp.runOnUi(new CloseProgressScreenRunnable());            
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
