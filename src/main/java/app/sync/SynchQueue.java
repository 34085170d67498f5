/*
 * SynchQueue runs one background thread that executes queued sync rules one at a time, head first.
 * The schedule methods wake the loop through lock. The loop waits while the device is offline or
 * until the head rule's start time, claims the run with setPaused(true), executes the rule and
 * only then removes it. Results from all executed rules accumulate until the queue drains; then
 * they are stamped with one sync time and handed to the UI.
 */
package app.sync;

import app.MapApp;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Row;
import app.database.TableAccess;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.support.HttpClientHelper;
import app.support.NetworkStatus;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Vector;

public final class SynchQueue extends Thread {
	private static SynchQueue instance = null;
	/**
	 * Milliseconds to wait before retrying while offline or while another holder keeps the queue
	 * paused: 60000 ms is one minute.
	 */
	private static int retryDelay = 60000;
	
	private boolean running = true;
	/**
	 * Acts as the run claim and is set while a rule is examined or executed.
	 */
	private boolean paused = false;
	private boolean completionShown = false;
	/**
	 * Holds the start time the loop is waiting for, or -1 when no rule waits on a future time.
	 */
	private long nextRunTime = -1;
	private final Object lock = new Object();
	
	private Vector listeners = new Vector();
	
	/**
	 * Holds at most one rule per ruleName, and the head stays queued until it has executed.
	 */
	private final Vector queue = new Vector(); 
	private String currentRule;
	
	private SynchQueue() {
		super("SynchQueue");
		this.paused = false;
	}
	
	public final static synchronized SynchQueue getInstance() {
		if (instance == null) {
			instance = new SynchQueue();
			instance.start();
		}
		return instance;
	}

	/**
	 * Waits on lock, so enqueue or stopQueue can end the delay early. An interrupt from cancel ends
	 * it silently.
	 */
	private void wait(int timeout) {
		synchronized (this.lock) {	
			try {
				this.lock.wait(timeout);
			} catch (InterruptedException ex) {
				;
			} catch (Exception ex) {
				AppLogger.logAndSend("dosleep " + ex.toString());
			}
		}
	}
	
	/**
	 * Rejects a rule whose name is already queued, even one executing or waiting for its time; in
	 * both cases it notifies so the loop re-checks.
	 */
	private void enqueue(final SyncRule rule) {
		String name;
		synchronized (lock) {
			name = rule.ruleName;
			for (int i = 0; i < queue.size(); i++) {
				SyncRule r = (SyncRule) queue.elementAt(i);
				if (r.ruleName.equals(name)) {
					AppLogger.log("rule skipped");
					SyncScreen.appendLogLater(SeregonMapActivity.e_3.getString(R.string.Rulealreadyinprogresspleasewait));
					this.lock.notify();
					return;
				}
			}
			queue.addElement(rule);
			lock.notify();
		}
	}
	
	public final void scheduleInSeconds(final String name, final DocumentRef ruleSet, final int runIn) {
		// With runIn 30, the rule's runAt is the current time plus 30000 ms.
		SyncRule rule = new SyncRule(name, ruleSet, System.currentTimeMillis() + runIn * 1000);
		this.enqueue(rule); 
	}
	
	final void scheduleAt(final String s2, final DocumentRef ruleSet, final long runAt) {
		// This constructor stores runAt as the rule's syncTime and leaves the rule's runAt at 0.
		// The rule therefore runs as soon as it reaches the head, and the given time becomes its
		// timer end time.
		SyncRule rule = new SyncRule(s2, ruleSet, runAt,(byte)0);
		this.enqueue(rule); 
	}
	
	public final void scheduleWithText(String name, DocumentRef ruleSet, String text) {
		SyncRule r = new SyncRule(name, ruleSet, text);
		this.enqueue(r);
	}
	
	/**
	 * Returns the previous state. The loop treats a false result from setPaused(true) as its claim
	 * to run. Any change also clears the cancel flag, and a release wakes the loop.
	 */
	public final synchronized boolean setPaused(final boolean paused) {
		boolean old = this.paused;
		if (this.paused != paused) {
			this.paused = paused;
			resetCancel();
			if (!paused) {
				synchronized (lock) {
					lock.notify();
				}
			}
			for (int n = 0; n < this.listeners.size(); ++n) {
				try {
					this.listeners.elementAt(n);
				} catch (Exception ex) {
				}
			}
		}
		return old;
	}
	
	
	public static void dispatchCallbacks(final Vector v) {
		if (v.size() > 0) {
			MapApp.invokeOnUi(new CallbackRunner(v));
			SyncScreen.completeSync(true);
		}
	}
	
	
	public static void syncTables(final Vector tables, final Vector rows , final long now) {
		// The first table, or else the first row's table, picks the source to open; with both
		// vectors empty, no transaction is started.
		Object table = null;
		if (tables.size() > 0) {
			table = tables.elementAt(0);
		}
		else if (rows.size() > 0) {
			table = ((Row)rows.elementAt(0)).getTable();
		}
		TableAccess ts = null;
		if (table != null) {
			ts = TableAccess.open(((DataTable)table).getSchema().getSourceId());
		}
		try {
			if (ts != null) {
				TableAccess.beginTransaction();
			}
			for (int n = 0; n < tables.size(); ++n) {
				((DataTable)tables.elementAt(n)).setLastSynch(now);
			}
			for (int n = 0; n < rows.size(); ++n) {
				final Row table2 = (Row)rows.elementAt(n);
				// Row times only move forward: a row stamped 100 keeps 100 when now is 90.
				if (table2.getLastSynchTime() < now) {
					table2.setLastSynchTime(now);
				}
			}
			if (ts != null) {
				TableAccess.setTransactionSuccessful();
			}
		}
		finally {
			if (ts != null) {
				TableAccess.endTransaction();
			}
		}
	}
	
	public final void clearCompletion() {
		this.completionShown = false;
	}
	
	public final void run() {
		this.running = true;
		AppLogger.logInfo("synch queue started");
		try {
			long syncTime = System.currentTimeMillis();
			// These vectors collect results across rules and are emptied only once the queue
			// drains.
			Vector rows = new Vector(), tables = new Vector();
			final Vector putChanges = new Vector();
			while (this.running) {
				boolean empty = false;
				
				synchronized (lock) {
					empty = queue.size() == 0;
				}
				if (empty) {
					// nothing left to run: store the results of the finished rules
					syncTables(tables, rows, syncTime);
					tables.removeAllElements();
					rows.removeAllElements();
					dispatchCallbacks(putChanges);
					putChanges.removeAllElements();
				}

				synchronized (lock) {
					try {
						// With an empty queue the loop waits until notified; with a head rule
						// pending it waits only the time remaining to nextRunTime. After either
						// wait, syncTime is reset to the current time.
						if (queue.size() == 0 || nextRunTime != -1 && nextRunTime > System.currentTimeMillis()) {
							if (queue.size() == 0) 
								lock.wait();
							else {
								long remaining = nextRunTime - System.currentTimeMillis();
								if (remaining > 0)
									lock.wait(remaining);
							}
							syncTime = System.currentTimeMillis();
						}
					} 
					catch (InterruptedException ex) {
						;
					} catch (Exception ex) {
						AppLogger.logError("synchqueue wait ", ex);
					}
				}
				SyncRule rule = null;
				synchronized (lock) {
					if (queue.size() != 0) {
						rule = (SyncRule) queue.elementAt(0);
					}
				}

				if (rule == null) {
					continue;
				}
				
				if (!NetworkStatus.isNetworkConnected()) {
					wait(retryDelay);
				} else if (!setPaused(true)) {
					rule.reset();
					this.currentRule = rule.ruleName;
					// A runAt of 0 is never in the future, so such a rule executes now. A rule due
					// in 30 s stays at the head, and the next pass waits about 30 s.
					if (rule.runAt != -1 && rule.runAt > System.currentTimeMillis()) {
						// not due yet: wait until its start time
						this.nextRunTime = rule.runAt;
						setPaused(false);
					} else {
						this.nextRunTime = -1;
						rule.execute(tables, rows, putChanges);
						this.currentRule = null;
						setPaused(false);
						// completionShown keeps at most one SyncDoneTask pending until that task
						// calls clearCompletion.
						if (rule.isChanged() && !this.completionShown) {
							this.completionShown = true;
							MapApp.invokeOnUi(new SyncDoneTask());
						}
						synchronized (lock) {
							// Removing the rule only after it runs keeps same-named rules out of
							// the queue meanwhile.
							queue.removeElement(rule);
						}
					}
				} else {
					synchronized (lock) {
						// Another holder keeps the queue paused, so the loop waits up to a minute,
						// ending early when that holder's release notifies.
						if (paused) {
							wait(retryDelay);
						}
					}
				}
				
			}
		}
		finally {
			AppLogger.logInfo("synch queue stopped");
			instance = null;
		}
	}

	private static boolean cancelled = false;
	private static boolean enabled = true;

	public final static synchronized void setEnabled( boolean en) {
		enabled = en;
	}
	
	public final static boolean isRunning() {
		return instance != null;
	}
	
	
	public final static void stopQueue() {
		if (instance != null) {
			synchronized (instance.lock) {
				instance.running = false;
				instance.lock.notify();
			}			
		}
	}
	
	/**
	 * Aborts the HTTP client and interrupts the loop thread; getInstance starts a new thread if
	 * none exists.
	 */
	public final static synchronized boolean cancel() {
		if (enabled) {
			System.out.println("Cancelling synch...");
			cancelled = true;
			HttpClientHelper.getInstance().abort();
			getInstance().interrupt();
			return true;
		}
		return false;
	}

	public final static synchronized void resetCancel() {
		SynchQueue.cancelled = false;
		enabled = true; 
	}
	
	public final static synchronized boolean isCancelled() {
		return SynchQueue.cancelled;
	}

	public final String getCurrentRule() {
		return this.currentRule;
	}
	
	/**
	 * SyncRule sets this flag when it posts an ErrorNotifier, and the notifier clears it after
	 * showing the message.
	 */
	static boolean errorShown = false;

	
}
