/*
 * SynchQueue posts SyncDoneTask when a rule reports a change. It shows a termination popup if
 * navigation is visible and otherwise reports a sync error; either way it then clears the queue's
 * completion flag.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.expr.ScriptRunner;
import app.combo.Dialog;

final class SyncDoneTask implements Runnable {

	public final void run() {
		if (MapApp.isNavigationVisible()) {
			MapApp.showPopup(new Dialog(String.valueOf(String
					.valueOf(ScriptRunner.getAppName()))
					+ " "
					+ MenuFactory.getSynchTerminated()));
		} else {
			MapApp.reportSyncError();
		}
		SynchQueue.getInstance().clearCompletion();
	}

}
