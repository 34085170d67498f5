/*
 * Runnable that shows a stop exception's message in a dialog on the UI thread.
 */
package app.media;

import app.combo.Dialog;

final class StopErrorLogger implements Runnable {
    private Exception ex;

    StopErrorLogger(Exception ex) {
        this.ex = ex;
    }

    public final void run() {
        Dialog.showMessage(ex.getMessage());
    }

}
