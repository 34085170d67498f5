/*
 * Passes the item state to the timer's ScriptRunner through dispatchState; SyncTimer posts it to
 * the UI thread with runOnUi.
 */
package app.sync;

import app.actions.ItemState;

/*
 * Runnable to run the timer script.
 */
final class TimerScriptRunner implements Runnable {
  private SyncTimer timer;
  private ItemState script;

  TimerScriptRunner(SyncTimer timer, ItemState script) {
    this.timer = timer;
    this.script = script;
  }

  public final void run() {
    timer.timerObject.dispatchState(script);
  }
}
