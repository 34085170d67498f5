/*
 * Runs AskHandler's dialog on the UI thread and writes the answer into the owning handler's
 * result: OK for answer 1, otherwise CANCEL, the same mapping as the event-thread path.
 */
package app.jsbridge;

import app.combo.Dialog;

final class AskRunnable implements Runnable
{
    
    private AskHandler owner;
    private String message;
    
    AskRunnable(AskHandler owner, String message)    
    {
        this.owner = owner;
        this.message = message;
    }
    
    @Override
    public final void run()
    {
        
        int answer = Dialog.showTyped(10, message);
        if (answer == 1) 
            owner.setValue("OK");
        else 
            owner.setValue("CANCEL");
    }
}
