/*
 * Runnable that shows the message of an exception caught while fast-forwarding in a dialog when it
 * runs.
 */
package app.media;

import app.combo.Dialog;

final class FastForwardErrorTask implements Runnable {

	private Exception error;

	FastForwardErrorTask(Exception error) {
		this.error = error;
	}

	@Override
	public final void run() {
		Dialog.showMessage("error ff " + error.getMessage());
	}
}
