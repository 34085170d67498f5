/*
 * UI-thread half of YesNoCancelHandler. It shows the same three-option dialog and writes YES, NO
 * or CANCEL into the owner's result, leaving it unset for a selection outside 1 to 3.
 */
package app.jsbridge;

import app.combo.Dialog;

final class YesNoCancelRunnable implements Runnable
{
    
    private YesNoCancelHandler owner;
    private String message;
    
    YesNoCancelRunnable(YesNoCancelHandler owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public final void run()
    {
        int selection = Dialog.showOptions(message,
                new Object [] {"Yes", "No", "Cancel"},    
                new int[] {1, 2, 3});
        
        if (selection == 1)
            owner.setValue("YES");
        else if (selection == 3)
            owner.setValue("CANCEL");
        else if (selection == 2)
            owner.setValue("NO");
    }
}
