/*
 * Loops while the synchronizer's shared running flag is set. Each pass plays an alert sound if
 * checkServer is set, makes a further call if checkUpdates is set, then sleeps intervalSeconds.
 * The flag is read once per pass, so the thread ends up to one interval after the flag is cleared.
 */
package app.sync;

import app.support.DeviceHelper;

/*
 * Timer thread to wake up poll
 */
final class PollingThread extends Thread {
  private boolean checkServer;
  private boolean checkUpdates;
  private int intervalSeconds;

  PollingThread(boolean checkServer, boolean checkUpdates, int intervalSeconds) {
    this.checkServer = checkServer;
    this.checkUpdates = checkUpdates;
    this.intervalSeconds = intervalSeconds;
  }

  public final void run() {
    while (DataSynchronizer.threadRunning) {
      if (checkServer) {
        DeviceHelper.playAlertSound();
      }
      if (checkUpdates) {
        com.sun.lwuit.l.b().d();
      }
      try {
        Thread.sleep(intervalSeconds * 1000);
      } catch (Exception e) {
      }
    }
  }
}
