package app;

import app.actions.BaseCommand;
import app.log.AppLogger;

/**
 * The "Debug Mode (on)" menu item while logging is on: turns it off.
 */
final class DisableLoggingTask extends BaseCommand {
   DisableLoggingTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      AppLogger.setEnabled(false);
   }
}
