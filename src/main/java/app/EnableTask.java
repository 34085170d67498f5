package app;

import app.actions.BaseCommand;

/**
 * The "Update" menu item: after a confirmation, the new client is fetched from the server's
 * portal and the app shuts down.
 */
final class EnableTask extends BaseCommand {
   EnableTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      MapApp.openAndroidPortal(true);
   }
}
