/*
 * Choice dialogs, either as a screen built here or through static helpers. The static methods
 * build command arrays and pass them to DeviceHelper.askDialog, returning its int result. The
 * three-argument constructor instead lays out the title text at Center and a row of buttons at
 * South. Those buttons are styled from the current DataBindScreen's color scheme when one is
 * showing. getResult reads the chosen command and records that the result was taken, and the aH
 * override clears that record again.
 */
package app.combo;

import app.actions.MenuFactory;
import app.form.ColorScheme;
import app.screen.DataBindScreen;
import app.support.DeviceHelper;
import app.ui.BorderStyles;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.sun.lwuit.g.d;
import com.sun.lwuit.h_2;

public class Dialog extends BaseScreen {
    /**
     * Shared cancel text, used for the type 10 dialog and for sizing dialogStyle from cancelLabel
     * + "XX".
     */
    private static String cancelLabel = "Cancel";
    /**
     * 0 means not computed yet; the first three-argument constructor fills it, and every later
     * button reuses that value.
     */
    private static int dialogStyle = 0;
    /**
     * Set by getResult and cleared by aH(), so callers can tell whether the current result has
     * been read.
     */
    private boolean resultTaken = false;
    private String title;

    protected Dialog() {
        this("");
    }

    public Dialog(String name) {
        this.title = name;
        p(true);
        // The close command keeps a reference to this dialog and calls its aH() when run.
        d(new DialogCloseCommand(this, SeregonMapActivity.d.getString(R.string.Close)));
        o(false);
        aD().a(com.sun.lwuit.g.a_2.h());
        a(new com.sun.lwuit.e.a_2());
    }

    public Dialog(String title, Object[] items, int[] indexes) {
        this("");
        // items and indexes are paired by position, so indexes must be at least as long as items;
        // each item's toString() becomes the command text.
        com.sun.lwuit.e_2[] commands = new com.sun.lwuit.e_2[items.length];
        for (int i = 0; i < items.length; i++) {
            commands[i] = new com.sun.lwuit.e_2(items[i].toString(), indexes[i]);
        }
        h_2 buttons = new h_2(new com.sun.lwuit.e.a_2());
        if (dialogStyle == 0) {
            dialogStyle = BorderStyles.defaultBorder.a(cancelLabel + "XX");
        }
        com.sun.lwuit.o current = com.sun.lwuit.l.b().n();
        // The scheme comes from the current screen only when it is a DataBindScreen; otherwise
        // applyStyle receives null.
        ColorScheme scheme = (current == null || !(current instanceof DataBindScreen)) ? null : ((DataBindScreen) current).getScreenInfo().getElement();
        for (int i2 = 0; i2 < commands.length; i2++) {
            com.sun.lwuit.a_2 button = new com.sun.lwuit.a_2(commands[i2]);
            BorderStyles.applyStyle(button, scheme);
            button.g(dialogStyle);
            button.d(4);
            button.a(this);
            // first button on the left, last on the right, the rest in the middle
            if (i2 == 0) {
                buttons.a((Object) "West", (com.sun.lwuit.f_2) button);
            } else if (i2 == commands.length - 1) {
                buttons.a((Object) "East", (com.sun.lwuit.f_2) button);
            } else {
                buttons.a((Object) "Center", (com.sun.lwuit.f_2) button);
            }
        }
        // The title string becomes the body component at Center, with the button row at South.
        com.sun.lwuit.ac hyperLink = new com.sun.lwuit.ac(title);
        d rgnBorder = hyperLink.u_();
        rgnBorder.a(BorderStyles.defaultBorder);
        hyperLink.e_("DialogBody");
        hyperLink.a(false);
        a((Object) "Center", (com.sun.lwuit.f_2) hyperLink);
        a((Object) "South", (com.sun.lwuit.f_2) buttons);
    }

    public static int showTyped(int dialogType, String msg) {
        com.sun.lwuit.e_2[] commands;
        String message;
        // Type 10 offers OK (1) and Cancel (0), and type 12 offers Yes (1) and No (2). Any other
        // type ignores msg and shows a fixed text with OK (1) alone.
        if (dialogType == 10) {
            commands = new com.sun.lwuit.e_2[]{new com.sun.lwuit.e_2(MenuFactory.getOk(), 1), new com.sun.lwuit.e_2(cancelLabel, 0)};
            message = msg;
        } else if (dialogType == 12) {
            commands = new com.sun.lwuit.e_2[]{new com.sun.lwuit.e_2(SeregonMapActivity.d.getString(R.string.Yes), 1),
                    new com.sun.lwuit.e_2(SeregonMapActivity.d.getString(R.string.No), 2)};
            message = msg;
        } else {
            commands = new com.sun.lwuit.e_2[]{new com.sun.lwuit.e_2(MenuFactory.getOk(), 1)};
            message = "This dialog type TBC";
        }
        return DeviceHelper.askDialog(message, commands);
    }

    /**
     * Uses the same item and index pairing as the constructor, but shows it through
     * DeviceHelper.askDialog without building a screen.
     */
    public static int showOptions(String title, Object[] items, int[] indexes) {
        com.sun.lwuit.e_2[] commands = new com.sun.lwuit.e_2[items.length];
        for (int i = 0; i < items.length; i++) {
            commands[i] = new com.sun.lwuit.e_2(items[i].toString(), indexes[i]);
        }
        return DeviceHelper.askDialog(title, commands);
    }

    /**
     * Plain alias of showTyped; ShowMenuCommand calls it with type 10.
     */
    public static int askDialog(int dialogType, String message) {
        return showTyped(dialogType, message);
    }

    public static void showMessage(String message) {
        // The result of the dialog is discarded.
        DeviceHelper.askDialog(message, new com.sun.lwuit.e_2[]{new com.sun.lwuit.e_2(MenuFactory.getOk(), 1)});
    }

    @Override
    public void aH() {
        // Cleared before super.aH() so a reused dialog starts with its result unread.
        this.resultTaken = false;
        super.aH();
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getResult() {
        // Marks the result as taken even when there is no command; the return value is 0 when aI()
        // gives null, else that command's a() value.
        this.resultTaken = true;
        com.sun.lwuit.e_2 command = aI();
        return command == null ? 0 : command.a();
    }

    public final boolean isResultTaken() {
        return this.resultTaken;
    }

    public final void close() {
        aH();
    }
}
