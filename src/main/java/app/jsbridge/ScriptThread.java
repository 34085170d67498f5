/*
 * Background thread for ScriptRunner.execute. When waitForScreen is set, it polls
 * SyncScreen.isDone up to 100 times, 50 ms apart, while isDone returns true. It then runs the
 * script and cancels the SyncScreen.
 */
package app.jsbridge;

import app.actions.ItemState;
import app.forms.SyncScreen;

final class ScriptThread extends Thread {

	private ScriptRunner owner;
    private boolean waitForScreen;
    private ItemState context;

    ScriptThread(ScriptRunner runner, boolean waitForScreen, ItemState context) {
        this.owner = runner;
        this.waitForScreen = waitForScreen;
        this.context = context;
    }

	@Override
	public final void run() {
		if (waitForScreen) {
			int tries = 100;
			// Waits at most about five seconds: 100 tries of 50 ms each.
			while (tries-- > 0 && SyncScreen.isDone()) {
				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			}
		}

		owner.runScript(context);

		if (waitForScreen) {
			SyncScreen.cancel();
		}
	}
}
