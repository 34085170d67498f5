/*
 * Runs every expanded Get All rule of a session's form in one background thread, with the sync
 * queue paused for the run. Each qualifying table gets its own synchronizer, which fills shared
 * lists of forms and tables. Those lists are then synced together with the start time. Rules are
 * then marked started, the storage step runs, and each synchronizer's finish callbacks are
 * dispatched.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.database.AppData;
import app.database.DataTable;
import app.database.SyncRule;
import app.database.WeakScriptable;
import app.form.Timer2;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.log.ServiceException;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Vector;

/*
 * Thread to run the "Get All" synchronisation rules.
 */
public final class SyncAllThread extends Thread {
  private Vector pendingEngines = new Vector();
  private WeakScriptable session;

  private SyncAllThread(WeakScriptable session) {
    this.session = session;
  }

  public static boolean startSyncAll(WeakScriptable session) {
    SyncAllThread thread = new SyncAllThread(session);
    thread.start();
    return true;
  }

  public final void run() {
    AppLogger.log("DoSynchThreadAll");

    // A true result from setPaused ends the run at once with the not-available notice and message;
    // the try and its finally below are never entered.
    if (SynchQueue.getInstance().setPaused(true)) {
      MapApp.runOnUi(new SyncUnavailableNotice());
      SyncScreen.reportError(SeregonMapActivity.d.getString(R.string.SynchAllnotavailable));
      SyncScreen.completeSync(false);
      return;
    }
    boolean failed = true;
    try {
      long now = System.currentTimeMillis();

      Vector forms = new Vector();
      Vector tables = new Vector();
      SyncScreen.appendLogLater(SeregonMapActivity.d.getString(R.string.RuleGetAll));

      SyncRule[] rows = session.getForm()
          .getMatchingRows("Get All");
      for (int i = 0; i < rows.length; i++) {
        SyncRule row = rows[i];
        if (row.isExpanded()) {
          String id = row.getName();
          DataTable table = session.getTable(id);
          int pc = table.getSchema().getDepth();
          // Only tables whose schema depth is 4 or 5 are synced; other expanded rows are skipped.
          if (pc == 4
              || pc == 5) {
            DataSynchronizer engine = table.newSynchRequest(
                session.getForm(), null, true);
            // The engine is kept before syncTable runs, so its callbacks are dispatched later. A
            // false result returns at once, and since failed is still true the finally reports the
            // uncaught-error message.
            pendingEngines.addElement(engine);
            if (!engine.syncTable(table, row, forms, tables)) {
              // the failure is reported in the finally block
              return;
            }
          }
        }
      }

      SynchQueue.syncTables(forms, tables, now);

      Timer2[] lr = ((AppData) session.getForm().get()).rules;
      for (int i = 0; i < lr.length; i++) {
        lr[i].markStart();
      }
      MapApp.runStorageOp(5, null);
      // call the finish actions at the wholetable
      SynchQueue.dispatchCallbacks(pendingEngines);

      failed = false; // if we get here, everything is complete
    } catch (ServiceException a) {
      // A service error counts as handled: SyncErrorNotice shows it, not the generic error
      // message.
      failed = false;
      MapApp.runOnUi(new SyncErrorNotice(a));
    } catch (Exception e) {
      failed = true;
      AppLogger.logAndSend(e.getMessage());
    } finally {
      if (failed) {
        SyncScreen.reportError(MenuFactory.getUncaughtSynchError());
      }
      // Whatever the outcome, the sync screen is completed and the queue unpaused.
      SyncScreen.completeSync(true);
      SynchQueue.getInstance().setPaused(false);
    }
  }
}
