package app;

/**
 * Runs on the emulator only: every few seconds it reads the license file again, and when that
 * changes the settings, the project is loaded and the app started again.
 */
final class PollingThread extends Thread {
   private MapApp app;

   PollingThread(MapApp app) {
      this.app = app;
      this.setDaemon(true);
   }

   public final void run() {
      while (true) {
         try {
            Thread.sleep(5000L);
         } catch (InterruptedException ex) {
            return;
         }

         if (this.app.checkLicense()) {
            MapApp.restart(this.app);
         }
      }
   }
}
