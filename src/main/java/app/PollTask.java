package app;

import app.actions.BaseCommand;

/**
 * The "Exit" menu item: shuts the app down, its updates included.
 */
final class PollTask extends BaseCommand {
   PollTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      MapApp.shutdown();
   }
}
