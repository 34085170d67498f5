/*
 * Menu commands that are also Runnable. Each one carries display text, which is replaced by a
 * default when it is null, empty or starts with '*', plus an enabled flag. The static helpers
 * either run the only item of a list or show the list as a popup, and run the value returned by an
 * event's c() when that value is a command.
 */
package app.actions;

import app.combo.ItemList;

import com.google.zxing.client.android.c.n;
import com.sun.lwuit.Command;

public abstract class BaseCommand extends Command implements Runnable {
    private boolean enabled;

    private static String NO_MENU_TEXT = "no menu text defined";
    private boolean disabled = false;

    public BaseCommand(String text, boolean cnt) {
        super(textOrDefault(text));
        enabled = cnt;
    }

    public BaseCommand(String name, boolean cnt, byte oops) {
        super(textOrDefault(name));
        enabled = cnt;
    }

    /**
     * Counts the items and keeps the first one, and returns false only for an empty list. A single
     * item runs directly when it is enabled or shows the default text. In any other case,
     * including one disabled item with its own text, the popup is shown.
     */
    public static boolean runIfSingle(ItemList toShow) {
        BaseCommand cmd = null;
        int count = 0, i;
        for (i=0; i<toShow.getCount(); i++) {
            BaseCommand action = toShow.getItem(i);
            count++;
            if (cmd == null) {
                cmd = action;
            }
        }
        if (count == 1 && (cmd.enabled ||
                cmd.getText().equals(NO_MENU_TEXT))) {
            // run single
            cmd.run();
            return true;
        } else if (count > 0) {
            // otherwise show up the options
            toShow.showPopup();
            return true;
        }
        return false;
    }

    /**
     * Example: both "*Edit" and "" become NO_MENU_TEXT, while "Edit" is kept as it is.
     */
    private static String textOrDefault(String text) {
        if (text == null || text.equals("") || text.charAt(0) == '*')
            return NO_MENU_TEXT;
        return text;
    }

    public static void runIfCommand(n event) {
        com.sun.lwuit.e_2 source = event.c();
        if (source!=null && source instanceof BaseCommand) {
            ((BaseCommand)source).run();
        }
    }

    public final String getText() {
        return super.getCommandName();
    }

    public final boolean isDisabled() {
        return disabled;
    }

    public final void disable() {
        disabled = true;
    }
}
