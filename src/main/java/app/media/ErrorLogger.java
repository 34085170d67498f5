/*
 * Runnable that shows the exception's message in a dialog when it runs on the UI thread.
 */
package app.media;

import app.combo.Dialog;

final class ErrorLogger implements Runnable {
    private Exception ex;

    ErrorLogger(Exception ex) {
        this.ex = ex;
    }

    public final void run() {
        Dialog.showMessage(ex.getMessage());
    }

}
