package app;

import app.actions.BaseCommand;

/**
 * The "Synch Status" menu item: shows the synch status screen.
 */
final class ResetTask extends BaseCommand {
   ResetTask(MapApp app, String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      MapApp.showSynchStatus();
   }
}
