package app;

/**
 * Runs MapApp's reset to the home screen on the UI thread.
 */
final class UpdateTask implements Runnable {
   private MapApp app;

   UpdateTask(MapApp app) {
      this.app = app;
   }

   public final void run() {
      this.app.resetToHome();
   }
}
