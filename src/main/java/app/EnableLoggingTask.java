package app;

import app.actions.BaseCommand;
import app.log.AppLogger;

/**
 * The "Debug Mode" menu item while logging is off: turns it on.
 */
final class EnableLoggingTask extends BaseCommand {
   EnableLoggingTask(String label) {
      super(label, false, (byte)0);
   }

   public final void run() {
      AppLogger.setEnabled(true);
   }
}
