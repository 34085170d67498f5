/*
 * SyncRule runs one named sync rule for SynchQueue. It logs the start, fetches the rule's tables
 * from its DocumentRef and handles each expanded table: some tables get a DataSynchronizer that
 * syncs into the shared vectors, and the rule's timer is restarted after each one. Failures are
 * reported on SyncScreen.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.database.DataTable;
import app.database.DocumentRef;
import app.form.Timer2;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.log.ServiceException;
import app.ui.DateFormatter;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.util.Date;
import java.util.Vector;

final class SyncRule {
	 private boolean changed = false;
	   private String filter = null;
	   private DateFormatter timeFormat = new DateFormatter("hh:mm:ss");
	   String ruleName;
	   private DocumentRef ruleSet;
	   private long syncTime;
	   long runAt;
	   
	   /**
	    * Leaves runAt and syncTime at 0; the queue treats a runAt of 0 as due at once.
	    */
	   public SyncRule(String ruleName, DocumentRef ruleSet, String filter) {
		      super();
		      this.ruleName = ruleName;
		      this.ruleSet = ruleSet;
		      this.filter = filter;
		   }
	   
	   /**
	    * The sync value becomes the end time set on the rule's timer, and runAt stays 0.
	    */
	   public SyncRule(String ruleName, DocumentRef ruleSet, long sync, byte flag) {
		      super();
		      this.ruleName = ruleName;
		      this.ruleSet = ruleSet;
		      this.filter = null;
		      this.syncTime = sync;
	   }
	   
	   public SyncRule(String ruleName, DocumentRef ruleSet, long runAt) {
		      super();
		      this.ruleName = ruleName;
		      this.ruleSet = ruleSet;
		      this.runAt = runAt;
	   }
	   
	public final boolean isChanged() {
		return this.changed;
	}
	
	
	public final boolean execute(Vector tables, Vector rows, 
			Vector callbacks) {
		SyncScreen.appendLogLater(String.valueOf(String.valueOf(
						SeregonMapActivity.e_3
						.getString(R.string.Rule))) + this.ruleName
				+ SeregonMapActivity.e_3
						.getString(R.string.schedulestart)
				+ this.timeFormat.formatDate(new Date()));
		app.database.SyncRule[] ruleTables = this.ruleSet.getMatchingRows(this.ruleName);
		// stays true until one table of the rule has been handled
		boolean noneSynced = true;

		try {
			if (ruleTables.length == 0) {
				AppLogger.logAndSend("no tables defined for this rule "
						+ this.ruleName);
			}

			noneSynced = true;
			for (int n = 0; n < ruleTables.length; ++n) {
				app.database.SyncRule ruleTable = ruleTables[n];
				if (ruleTable.isExpanded()) {
					String name = ruleTable.getName();
					DataTable table = this.ruleSet.findItem(name);
					int syncType;
					// Only schema depth 4 or 5 gets a DataSynchronizer, which is added to
					// callbacks before it runs; any other depth goes straight to the timer step.
					if ((syncType = table.getSchema().getDepth()) == 4 || syncType == 5) {
						DataSynchronizer s = table.newSynchRequest(this.ruleSet, this.filter, false);
						callbacks.addElement(s);
						// A false result ends the rule at once: later tables and the storage call
						// below are skipped, and changed is set only if the rule table reports
						// done.
						if (!s.syncTable(table, ruleTable, tables, rows)) {
							noneSynced = false;
							if (ruleTable.isDone()) {
								this.changed = true;
							}
							return true;
						}
					}

					Timer2 timer = this.ruleSet.loadItem(this.ruleName);
					timer.markStart();
					timer.setEndTime(this.syncTime);
					noneSynced = false;
				}
			}
		} catch (ServiceException ex) {
			noneSynced = false;
			SyncScreen.reportError(ex.getMessage());
			SyncScreen.cancel();
			// errorShown keeps at most one ErrorNotifier pending; the notifier clears it after its
			// dialog.
			if (!SynchQueue.errorShown) {
				SynchQueue.errorShown = true;
				MapApp.invokeOnUi(new ErrorNotifier(ex));
			}
		} catch (Exception ex) {
			noneSynced = false;
			AppLogger.logAndSend(ex.getMessage());			
		} finally {
			// noneSynced is still true only when no rule table was expanded, which includes an
			// empty list, and nothing threw.
			if (noneSynced) {
				SyncScreen.reportError(MenuFactory.getUncaughtSynchError());
				SyncScreen.completeSync(false);
			}
		}

		MapApp.runStorageOp(5, (Object) null);

		return true;
	}
	
	public final void reset() {
		this.changed = false;
	}
}
