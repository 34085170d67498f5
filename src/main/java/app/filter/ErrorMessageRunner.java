/*
 * Runnable that shows a dialog with the localised grid-loading error text followed by the stored
 * exception's message.
 */
package app.filter;

import app.combo.Dialog;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

final class ErrorMessageRunner implements Runnable {

    private Exception error;
    ErrorMessageRunner(Exception error) { this.error = error; }
    public final void run() {
        Dialog.showMessage(SeregonMapActivity.d.
                getString(R.string.errorloadingdataintogrid) +
                error.getMessage());
    }
}
