package app.jsbridge;

import app.forms.SyncScreen;

/**
 * Used to close the progress screen.
 */
final class CloseProgressScreenRunnable implements Runnable
{
    
    /**
     * Runs the cancel that CloseProgressScreenHandler posts.
     */
    @Override
    public final void run()
    {
        SyncScreen.cancel();
    }
}
