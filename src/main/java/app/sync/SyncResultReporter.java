/*
 * Reports a finished sync from the worker thread, in this order: it shows a status message, clears
 * the synchronizer's running flag, then marks the callback rule unchanged.
 */
package app.sync;

import app.database.SyncRule;

/*
 * Runnable to report results from thread.
 */
final class SyncResultReporter implements Runnable {
  private DataSynchronizer syncEngine;
  private String message;
  private String recordCount;
  private String projectName;
  private SyncRule callback;

  SyncResultReporter(DataSynchronizer syncEngine, String message,
      String recordCount, String projectName, SyncRule callback) {
    this.syncEngine = syncEngine;
    this.message = message;
    this.recordCount = recordCount;
    this.projectName = projectName;
    this.callback = callback;
  }

  public final void run() {
    // A null or empty message falls back to a count line; 12 records for project P gives "12
    // records received for P".
    if (message != null && !message.equals("")) {
      DataSynchronizer.showStatusMessage(syncEngine, message);
    } else {
      DataSynchronizer.showStatusMessage(syncEngine, recordCount
          + " records received for " + projectName);
    }
    DataSynchronizer.clearThreadRunning();
    callback.setChanged(false);
  }
}
