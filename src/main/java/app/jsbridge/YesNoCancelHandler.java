/*
 * Script function that asks a yes/no/cancel question from one string argument and returns YES, NO
 * or CANCEL. From any thread other than the event thread, YesNoCancelRunnable shows the same
 * dialog through invokeOnUi and sets the result on this handler.
 */
package app.jsbridge;

import app.MapApp;
import app.combo.Dialog;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class YesNoCancelHandler extends ArgFunction
{    
    private String functionName;
    
    YesNoCancelHandler(String functionName)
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
            int selection = Dialog.showOptions(message,
                    new Object [] {"Yes", "No", "Cancel"},    
                    new int[] {1, 2, 3});

            // Selections 1, 2 and 3 match the Yes, No and Cancel options in order; any other value
            // sets no result.
            if (selection == 1)
                setValue("YES");
            else if (selection == 3)
                setValue("CANCEL");
            else if (selection == 2)
                setValue("NO");

        } else {
            MapApp.invokeOnUi(new YesNoCancelRunnable(this, message));
        }
    }
}
