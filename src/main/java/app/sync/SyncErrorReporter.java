/*
 * Opens the sync-error screen, reports the error text and logs which item failed in which sync.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.forms.SyncScreen;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

/*
 * Runnable error handler reports sync error.
 */
final class SyncErrorReporter implements Runnable {
  private String errorText;
  private String itemName;
  private String syncName;

  SyncErrorReporter(String errorText, String itemName, String syncName) {
    this.errorText = errorText;
    this.itemName = itemName;
    this.syncName = syncName;
  }

  public final void run() {
    SyncScreen screen = SyncScreen.open(
        SeregonMapActivity.d.getString(R.string.SynchError), 1);
    SyncScreen.reportError(errorText);
    SyncScreen.appendLogLater(MenuFactory.getError() + " updating " + itemName
        + " in sync " + syncName);
    // Schedules the screen on the UI thread only when it is not already showing, so a screen
    // already on display is not shown again.
    if (!screen.isShowing()) {
      MapApp.runOnUi(screen);
    }
  }
}
