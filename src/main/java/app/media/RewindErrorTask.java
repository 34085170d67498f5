/*
 * Runnable that shows the message of an exception caught while rewinding in a dialog when it runs.
 */
package app.media;

import app.combo.Dialog;

final class RewindErrorTask implements Runnable {

	private Exception error;

	RewindErrorTask(Exception error) {
		this.error = error;
	}

	@Override
	public final void run() {
		Dialog.showMessage("error rewind " + error.getMessage());
	}
}
