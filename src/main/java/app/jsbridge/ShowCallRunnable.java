package app.jsbridge;

import app.MapApp;
import app.forms.SyncScreen;

/**
 * Opens a SyncScreen with the given name, using invokeOnUi when sync is true and showing it at
 * once otherwise: this runs on the UI thread already, ahead of a close queued after it.
 */
final class ShowCallRunnable implements Runnable {
    private String name;
    private boolean sync;

    ShowCallRunnable(String call, boolean forSync) {
        this.name = call;
        this.sync = forSync;
    }

    @Override
    public final void run() {
		SyncScreen scrn = SyncScreen.open(name, 1);
        if (sync) {
            MapApp.invokeOnUi(scrn);
        } else {
            scrn.run();
        }
    }
}
