package app.jsbridge;

import app.MapApp;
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
            // Takes no arguments. The cancel is passed to runOnUi from any thread, so it comes after
            // a progress screen the script queued there before.
            MapApp.runOnUi(new CloseProgressScreenRunnable());            
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(functionName +
                    " " + e.getMessage());
        }
    }
}
