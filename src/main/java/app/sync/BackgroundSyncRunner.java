/*
 * Runs the background loop and keeps the owner's active flag true while it runs; finally clears
 * the flag even if the loop throws.
 */
package app.sync;

import app.log.AppLogger;

/*
 * Runner to execute the loop.
 */
final class BackgroundSyncRunner implements Runnable {
  private BackgroundSync owner;

  BackgroundSyncRunner(BackgroundSync owner) {
    this.owner = owner;
  }

  public final void run() {
    owner.active = true;
    try {
      owner.runBackgroundLoop();
    } finally {
      owner.active = false;
      AppLogger.log("bg synch thread terminated");
    }
  }
}
