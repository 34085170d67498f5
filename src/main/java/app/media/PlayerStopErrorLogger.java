/*
 * Runnable that shows a dialog saying stopping the player failed, followed by the exception's
 * message.
 */
package app.media;

import app.combo.Dialog;

final class PlayerStopErrorLogger implements Runnable {
    private Exception ex;

    PlayerStopErrorLogger(Exception ex) {
        this.ex = ex;
    }

    public final void run() {
        Dialog.showMessage("error stopping player " + ex.getMessage());
    }

}
