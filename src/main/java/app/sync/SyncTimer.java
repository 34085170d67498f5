/*
 * Holds one script timer for BackgroundSync and runs its script on the UI thread whenever its
 * interval has passed.
 */
package app.sync;

import app.MapApp;
import app.actions.ItemState;
import app.database.DocumentRef;
import app.database.WeakScriptable;
import app.expr.ScriptRunner;
import app.log.AppLogger;

/*
 * Contains information about a registered timer.
 */
final class SyncTimer {
  public ScriptRunner timerObject;
  public DocumentRef script;
  public long intervalMinutes;
  /*
   * 0 = idle, 1 = firing
   */
  private int state;
  private long nextFireTime = 0;

  /**
   * Returns the absolute next fire time. It starts at 0, so the first call fires at once; a
   * 15-minute interval then sets it to now plus 900000 ms. A zero interval never fires and returns
   * 0, which makes BackgroundSync drop the timer. The time advances before the script runs, so a
   * failing script waits a full interval before it runs again.
   */
  public final long fireIfDue(long now) {
    if (intervalMinutes != 0 && now > nextFireTime) {
      nextFireTime = now + intervalMinutes * 60 * 1000;
      state = 1;
      WeakScriptable wr = script.getInfo();
      if (wr != null) {
        try {
          ItemState action = new ItemState(null, null, wr, null, MapApp
              .getInstance().getCurrentScreen());
          // run the script on the UI thread
          if (state == 1)
            MapApp.runOnUi(new TimerScriptRunner(this, action));
          state = 0;
        } catch (Exception e) {
          AppLogger.logAndSend("timer script error " + e.getMessage());
        }
        if (intervalMinutes == 0)
          return 0;
      }
    }
    return nextFireTime;
  }
}
