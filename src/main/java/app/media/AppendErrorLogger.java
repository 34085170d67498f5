/*
 * Runnable that shows a dialog prefixed "error appending data" with the IOException's message,
 * when merging recorded audio fails.
 */
package app.media;

import app.combo.Dialog;

import java.io.IOException;

final class AppendErrorLogger implements Runnable {
    private IOException throwable;

    AppendErrorLogger(IOException throwable) {
        this.throwable = throwable;
    }

    public final void run() {
        Dialog.showMessage("error appending data " + throwable.getMessage());
    }

}
