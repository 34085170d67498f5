/*
 * Shows the sync-all-not-available message in a dialog; SyncAllThread posts it to the UI thread.
 */
package app.sync;

import app.combo.Dialog;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

final class SyncUnavailableNotice implements Runnable {
  public final void run() {
    Dialog.showMessage(SeregonMapActivity.d.getString(R.string.SynchAllnotavailable));
  }
}
