/*
 * Cancels the sync screen and then shows the service error's message in a dialog; SyncAllThread
 * posts it to the UI thread.
 */
package app.sync;

import app.combo.Dialog;
import app.forms.SyncScreen;
import app.log.ServiceException;

final class SyncErrorNotice implements Runnable {
  private ServiceException error;

  SyncErrorNotice(ServiceException error) {
    this.error = error;
  }

  public final void run() {
    SyncScreen.cancel();
    Dialog.showMessage(error.getMessage());
  }
}
