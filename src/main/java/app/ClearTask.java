package app;

import app.actions.BaseCommand;

/**
 * The "Close" menu item: the app goes to the background and its updates keep running.
 */
final class ClearTask extends BaseCommand {
   ClearTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      MapApp.clearSession();
   }
}
