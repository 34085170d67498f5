/*
 * Runnable posted by GridRow's paint that runs the owner screen's header section rules against the
 * row's record. It skips everything when the owner has no screen, and runs no rules when the row
 * has no record. The row's shared evaluation context is created on the first run with a record.
 * After the rules, ac is called on the row. Any exception is logged and reported rather than
 * thrown from the runnable.
 */
package app.filter;

import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.form.SectionList;
import app.log.AppLogger;

final class OnDisplayRunner implements Runnable {

    private GridRow row;

    OnDisplayRunner(GridRow row) { this.row = row; }

    public final void run() {

        // Nothing to do while the owner has no form
        DataForm oldForm = row.owner.getScreen();
        if (oldForm != null) {
            try {

                // Only need one of these for all ondisplays
                if (row.evalContext == null && row.table != null) {
                    row.evalContext = new ItemState(oldForm, row.table,
                            oldForm.getContext(),
                            oldForm.getOwnerHandler(), oldForm.getOwner());
                }

                if (row.table != null) {
                    SectionList frms = oldForm.getOptions().getHeaderSections();
                    ActionExecutor.runRuleActions(row.table, row, frms, row.evalContext);

                    row.ac();
                }
            } catch (Exception e) {
                AppLogger.logAndSend("runOndisplays failed:" + e);
            }
        }
    }
}
