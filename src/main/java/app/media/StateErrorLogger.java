/*
 * Runnable that shows a dialog prefixed "error setstate" with the message of an exception from
 * RecorderForm.runCommand.
 */
package app.media;

import app.combo.Dialog;

final class StateErrorLogger implements Runnable {
    private Exception throwable;

    StateErrorLogger(Exception throwable) {
        this.throwable = throwable;
    }

    public final void run() {
        Dialog.showMessage("error setstate " + throwable.getMessage());
    }

}
