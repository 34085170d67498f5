package app.jsbridge;

import app.combo.Dialog;

/**
 * Shows the alert message when the request did not come from the event thread.
 */
final class AlertRunnable implements Runnable
{
    
    private String message;
    
    AlertRunnable(String message)    
    {
        this.message = message;
    }
    
    /**
     * Shows the same message dialog that AlertHandler shows on the event thread.
     */
    @Override
    public final void run()
    {
        Dialog.showMessage(message);
    }
}
