/*
 * Runs the filter actions of its Action for a callback item. When the Action has a non-empty
 * tooltip, it asks for confirmation first. Any exception is logged and sent instead of propagating
 * out of run().
 */
package app.actions;

import app.combo.Dialog;
import app.form.Action;
import app.log.AppLogger;

final class ShowMenuCommand extends BaseCommand {
    private Action menu;
    private ItemState callback;

    ShowMenuCommand(String text, boolean flag, Action action, ItemState callbackItem) {
        super(text, flag);
        this.menu = action;
        this.callback = callbackItem;
    }

    @Override
    public final void run() {
        try {
            Action action = this.menu;
            // a tooltip is shown as a confirmation prompt before the actions run
            boolean flag = (action.getTooltip() == null || action.getTooltip().equals("")) ? true : Dialog.askDialog(10, action.getTooltip()) == 1;
            // Only a dialog result of exactly 1 lets the actions run; any other value skips them
            // silently.
            if (flag) {
                ActionExecutor.runAllActions(this.menu.getFilter(), this.callback);
            }
        } catch (Exception ex) {
            AppLogger.logAndSend("Error in screenmenu 2 " + ex.getMessage());
        }
    }
}
