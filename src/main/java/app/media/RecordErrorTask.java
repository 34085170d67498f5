/*
 * Runnable that shows the message of an exception from starting a recording in a dialog when it
 * runs.
 */
package app.media;

import app.combo.Dialog;

final class RecordErrorTask implements Runnable {

	private Exception error;

	RecordErrorTask(Exception error) {
		this.error = error;
	}

	@Override
	public final void run() {
		Dialog.showMessage("error start rec " + error.getMessage());
	}
}
