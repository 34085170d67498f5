/*
 * Runnable that shows a rewind exception's message in a dialog on the UI thread.
 */
package app.media;

import app.combo.Dialog;

final class RewindErrorLogger implements Runnable {
    private Exception ex;

    RewindErrorLogger(Exception ex) {
        this.ex = ex;
    }

    public final void run() {
        Dialog.showMessage(ex.getMessage());
    }

}
