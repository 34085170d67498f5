/*
 * Decides whether a menu entry is shown. It returns the current flags value when the entry is
 * visible and 0 when it is hidden. Without a script, group options are tested against a value
 * taken from the menu or from a row; with a script, the script's inverted result decides.
 */
package app.actions;

import app.MapApp;
import app.combo.MenuHost;
import app.database.Row;
import app.expr.ScriptRunner;
import app.form.Group;
import app.form.GroupList;
import app.form.Option;

public final class MenuVisibility {

    /**
     * Public and mutable, so any change alters the nonzero result that every caller receives.
     */
    public static int flags = 1;

    public static int computeVisibility(GroupList actions, ScriptRunner code, ItemState args)
    {
        boolean visible = true;
        if (code == null)
        {
            // the last group with a matching option decides the visibility
            if (actions != null)
            {
                visible = true;
                for (int a=0; a<actions.getCount(); a++)
                {
                    Group s = actions.getGroup(a);
                    boolean on = false;
                    Row cust = args.theme;
                    MenuHost lis = args.listener;
                    if (s.getOptions() != null)
                    {
                        for (int c=0; c<s.getOptions().getCount(); c++)
                        {
                            Option cond = s.getOptions().getOption(c);
                            if (matchesCondition(cond, cust, lis))
                            {
                                on = true;
                                break;
                            }
                        }
                    }
                    // Example: group one matches and is hidden, group two matches and is visible,
                    // so the entry is visible. If group two matched nothing, the entry would be
                    // hidden. No groups, or none matching, leaves it visible.
                    if (on)
                    {
                        visible = s.isVisible();
                    }
                }
            }
        }
        else
        {
            args.setVisible(false);
            // Inverted, so a true result from the script hides the entry.
            visible = !code.runStateAndCheck(args);
        }
        int visibility = visible?flags:0;
        return visibility;
    }

    // compares the value taken from the menu or from the row against the option
    private static boolean matchesCondition(Option cond, Row cust, MenuHost lis) {
        // Index 7 matches whatever the value is, and index 0 never matches. Any other index goes
        // to compareValues.
        int m = cond.getIndex();
        if (m == 7)
            return true;
        if (m == 0)
            return false;
        String actual = null;
        if (lis != null && cond.getLabel() != null) {
            try {
                // Any exception here leaves actual null, so the row is tried next.
                actual = lis.findItem(cond.getLabel()).getValue().toString();
            } catch (Exception e) {
                // value not available, fall back to the row
            }
        }
        if (actual == null) {
            if (cond.getValue() != null && cust != null)
            {
                // get the row of the given data table
                Row sub = cust;
                String dest = cond.getDescription();
                // The row is replaced only when the option names another table. A name starting
                // with "{Logged On User Data" uses the current project; any other name uses the
                // ancestor row of that table.
                if (dest != null && !dest.equals(cust.getTableName()))
                {
                    if (dest.startsWith("{Logged On User Data")) {
                        sub = MapApp.getCurrentProject();
                    } else {
                        sub = cust.findAncestor(dest);
                    }
                }
                if (sub != null)
                {
                    Object obj = sub.getField(cond.getValue());
                    if (obj != null)
                        actual = obj.toString();
                }
            }
        }
        if (actual == null)
            actual = "";
        boolean satisfied = ActionExecutor.compareValues(m, actual, cond.getCode());
        return satisfied;
    }
}
