/*
 * Script function that shows a message dialog built from one string argument and sets no result.
 * The name given at construction appears only in its error messages.
 */
package app.jsbridge;

import app.MapApp;
import app.combo.Dialog;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class AlertHandler extends ArgFunction
{    
    private String functionName;
    
    AlertHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        if (argReader.getTop() != 1)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        String message = argReader.nextString();
        // Dialogs run on the event thread. When called from any other thread, an AlertRunnable
        // carrying the message is handed to invokeOnUi.
        if (MapApp.isEventThread()) {
            Dialog.showMessage(message);
        } else {
            MapApp.invokeOnUi(new AlertRunnable(message));            
        }
    }
}
