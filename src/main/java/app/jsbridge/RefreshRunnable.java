/*
 * Runnable that restarts the app through MapApp, passing false to restartApp.
 */
package app.jsbridge;

import app.MapApp;

final class RefreshRunnable implements Runnable {

	@Override
	public final void run() {
        MapApp.getInstance().restartApp(false);
    }
}
