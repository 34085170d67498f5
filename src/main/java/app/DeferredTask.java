package app;

import app.actions.BaseCommand;

/**
 * The "Setup Screen" item of the main menu and of the menu an app's screen opens: the screens
 * start again from the setup screen.
 */
final class DeferredTask extends BaseCommand {
   private MapApp app;

   DeferredTask(MapApp app, String label) {
      super(label, false, (byte)0);
      this.app = app;
   }

   public final void run() {
      this.app.restartScreens(true);
   }
}
