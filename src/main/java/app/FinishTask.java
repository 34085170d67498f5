package app;

import app.combo.MainMenu;

/**
 * Shows a pushed screen on the UI thread.
 */
final class FinishTask implements Runnable {
   private MainMenu screen;

   FinishTask(MainMenu screen) {
      this.screen = screen;
   }

   public final void run() {
      this.screen.show();
   }
}
