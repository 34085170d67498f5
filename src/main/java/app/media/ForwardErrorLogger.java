/*
 * Runnable that shows a forward-seek exception's message in a dialog on the UI thread.
 */
package app.media;

import app.combo.Dialog;

final class ForwardErrorLogger implements Runnable {
    private Exception ex;

    ForwardErrorLogger(Exception ex) {
        this.ex = ex;
    }

    public final void run() {
        Dialog.showMessage(ex.getMessage());
    }
}
