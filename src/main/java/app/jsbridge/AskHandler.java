/*
 * Script function that asks an OK/Cancel question from one string argument and returns the string
 * OK or CANCEL. On the event thread it shows the dialog itself. From any other thread, AskRunnable
 * shows the dialog through invokeOnUi and sets the result on this handler.
 */
package app.jsbridge;

import app.MapApp;
import app.combo.Dialog;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class AskHandler extends ArgFunction
{    
    private String functionName;
    
    AskHandler(String functionName)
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
        if (MapApp.isEventThread()) {
            int answer = Dialog.showTyped(10, message);
            // Only answer 1 maps to OK; every other return value maps to CANCEL.
            if (answer == 1) 
                this.setValue("OK");
            else 
                this.setValue("CANCEL");
        } else {
            MapApp.invokeOnUi(new AskRunnable(this, message));
        }
    }
}
