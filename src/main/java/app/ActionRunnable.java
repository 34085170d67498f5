package app;

/**
 * The idle timeout's action: a screen that needs a logon gives way to its main app.
 */
final class ActionRunnable implements Runnable {
   private MapApp app;

   ActionRunnable(MapApp app) {
      this.app = app;
   }

   public final void run() {
      this.app.openLinkedApp();
   }
}
