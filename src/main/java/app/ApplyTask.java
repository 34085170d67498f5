package app;

import app.actions.BaseCommand;
import app.database.WeakScriptable;

/**
 * The "Synch All" menu item: synchronises every table of the open app.
 */
final class ApplyTask extends BaseCommand {
   private MapApp app;
   private WeakScriptable formSet;

   ApplyTask(MapApp app, String label, WeakScriptable formSet) {
      super(label, false, (byte)0);
      this.app = app;
      this.formSet = formSet;
   }

   public final void run() {
      this.app.synchAll(this.formSet);
   }
}
