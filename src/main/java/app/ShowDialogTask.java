package app;

import app.actions.BaseCommand;
import app.forms.SystemInfoForm;

/**
 * The "About" menu item: shows the system information screen.
 */
final class ShowDialogTask extends BaseCommand {
   ShowDialogTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      MapApp.applyFullscreenStyle(new SystemInfoForm());
   }
}
