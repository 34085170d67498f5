/*
 * Runs one background thread that queues due project sync rules and fires the registered script
 * timers. start creates the thread, and its runner calls runBackgroundLoop. Each pass checks every
 * action rule and queues those allowed to tick. It then works out the earliest wake-up from the
 * rules and the timers and sleeps until then. stop clears the running flag, interrupts the thread
 * and waits for the loop and the sync queue to wind down. running is the stop request; active is
 * set by the runner and shows whether the loop is actually executing.
 */
package app.sync;

import app.MapApp;
import app.combo.Dialog;
import app.database.DocumentRef;
import app.database.NodeFactory;
import app.expr.ScriptRunner;
import app.form.Timer2;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.support.NetworkStatus;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 * Refreshes forced dropdown rules at a given interval when active.
 */
public final class BackgroundSync {
  private MapApp owner;
  /**
   * Static, so one background thread is shared by all instances; startBackgroundThread creates one
   * only while this is null, and stop resets it.
   */
  private static Thread bgThread = null;
  private boolean running = false;
  boolean active = false;
  private boolean verbose = true;
  /**
   * Maps each document's config path to its SyncTimer, so adding a timer for a path already
   * present replaces the old one.
   */
  private Hashtable timers = new Hashtable();

  public BackgroundSync(MapApp owner) {
    this.owner = owner;
  }

  /**
   * Fires every due timer and returns the earliest absolute time any timer reports; a timer
   * reporting 0 is removed from the table. With no timers the result stays Long.MAX_VALUE, so it
   * never shortens the loop's sleep.
   */
  private long nextTimerDelay(long currentTime) {
    long delay = Long.MAX_VALUE;
    Enumeration e = timers.elements();
    for (; e.hasMoreElements();) {
      SyncTimer timer = (SyncTimer) e.nextElement();
      long remain = timer.fireIfDue(currentTime);
      if (remain == 0) {
        // timers are keyed by project count, so remove by value
        timers.values().remove(timer);
      }
      delay = (delay > remain) ? remain : delay;
    }
    return delay;
  }

  public final void start() {
    startBackgroundThread();
  }

  public final void addTimer(DocumentRef m) {
    // Only documents with a secondary script get a timer, and the config's order value becomes the
    // interval in minutes.
    if (m.getConfig().getSecondaryScript() != null) {
      SyncTimer st = new SyncTimer();
      st.timerObject = new ScriptRunner(m.getConfig().getSecondaryScript(), "timer");
      st.script = m;
      st.intervalMinutes = m.getConfig().getOrder();
      timers.put(m.getConfig().getPath(), st);
    }
  }

  public final void stop() {
    SynchQueue.stopQueue();

    running = false;
    /*
     * If already running, stop then grab lock
     */
    if (active) {
      try {
        if (bgThread != null)
          bgThread.interrupt();
      } catch (Exception e) {
      }
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
    if (active) {
      SyncScreen.appendLogLater(SeregonMapActivity.d.getString(R.string.stoppingbgsynch));
    }
    int count = 0;
    // Waits in 100 ms steps for at most 200 steps, about 20 seconds, and only while both the loop
    // and the sync queue are still running.
    while (active && SynchQueue.isRunning() && count++ < 200) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
      }
    }
    if (active) {
      AppLogger.logAndSend("didn't stop b/g thread");
    }
    bgThread = null;
    timers.clear();
    SynchQueue.resetCancel();
  }

  public final void startBackgroundThread() {
    if (MapApp.project != null
        && (MapApp.project.hasActions() || MapApp.project.hasSections())) {
      if (bgThread == null) {
        bgThread = new Thread(new BackgroundSyncRunner(this));
        try {
          running = true;
          bgThread.start();

        } catch (Exception e) {
          running = false;
          active = false;
          AppLogger.logAndSend("bgThread " + e.toString());
          MapApp.showPopup(new Dialog(SeregonMapActivity.d
              .getString(R.string.Failedtostartbgsynchthread)
              + e.getMessage()));
        }
      }
    }
  }

  /**
   * Wake up from time to time and insert a synch record if required
   * 
   * Each loop, find the earliest record to sync
   */
  final void runBackgroundLoop() {

    try {
      // The first pass waits one minute after the thread starts, so nothing is queued during that
      // minute.
      Thread.sleep(60 * 1000);
    } catch (Exception e) {
    }

    SynchQueue bgQueue = SynchQueue.getInstance();
    while (running) {
      try {
        long currentTime = System.currentTimeMillis();
        // default wake up interval 5 mins

        long nextWake = currentTime + 5 * 60 * 1000;
        if (MapApp.project.hasActions()
            && NetworkStatus.isNetworkConnected()) {
          if (verbose)
            AppLogger.log("bg synch wakeup");

          // iterate through the rules, to find the next wakeup time.
          Vector actions = MapApp.project.getActions();
          if (actions != null)
            for (int i = 0; i < actions.size(); i++) {
              Timer2 ru;
              NodeFactory nf = (NodeFactory) actions
                  .elementAt(i);
              ru = nf.getAdapter()
                  .findRule(nf.getName());

              // A rule is due when more than its count in seconds has passed since its end time,
              // and both start time and count are non-zero. For example, a count of 30 with an end
              // time 40 seconds ago gives 40000 > 30000, so it is due.
              if ((currentTime - ru.getEndTime()>(ru.getCount()*1000) ) && ru.getStartTime()!=0 && ru.getCount()!=0) {
                // if form is visible, and paused, tick anyway

                DocumentRef current = null;
                boolean tick = false;
                DocumentRef cu = new DocumentRef(nf
                    .getAdapter());
                if (owner.getFormSet() != null) {
                  current = owner.getFormSet().getForm();
                }
                // does this form refer to our rule?
                if (current != null
                    && current.get() == cu.get()) {
                  if (MapApp.isNavigationVisible()
                      && ru.isPaused()) {
                    tick = true;
                  } else if (!MapApp.isNavigationVisible()
                      && ru.isActive()) {
                    tick = true;
                  }
                }
                // is the rule active?
                else if (ru.isActive())
                  tick = true;

                if (tick) {
                  AppLogger.log("bgsynch rule add to queue"
                      + ru.getLabel() + " "
                      + nf.getAdapter().name);
                  bgQueue.scheduleAt(nf.getName(),
                      new DocumentRef(nf.getAdapter()),
                      currentTime);
                  AppLogger.log("bgsynch rule added");

                }

                // A stop request is honoured between rules rather than only after the whole pass.
                if (!running)
                  return;
              }
              // where is the next rule alarm?
              if (verbose)
                AppLogger.log("bg synch sleep");
              // Any rule with a non-zero count can pull the wake-up earlier. A count of 120 gives
              // now plus 120000 ms, which beats the default of five minutes.
              long nextAlarm = (long) (currentTime+ru.getCount()*1000);
              if (nextAlarm < nextWake)
                if (ru.getCount() != 0)
                  nextWake = nextAlarm;
            }

        }
        long timerDelay = nextTimerDelay(currentTime);
        if (timerDelay < nextWake)
          nextWake = timerDelay;
        try {
          Thread.sleep(nextWake - currentTime);
        } catch (Exception ea) {
          // interrupted if the operation has been cancelled
        }
      } catch (Exception e) {
        AppLogger.logAndSend("Exception in runbackgroundthread "
            + e.getMessage());
        /*
         * Just carry on in this case.
         */
      }
      
    }
  }
}
