// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Hashtable;
import java.util.Vector;

/** Form: a top-level container with a title, commands and a focused component. */
public class o extends h_2 {
    private final s title = new s("");
    private final h_2 titleArea = new h_2(new com.sun.lwuit.e.a_2());
    private final h_2 menuBar = new h_2(new com.sun.lwuit.e.a_2());
    private final Vector commands = new Vector();
    private final Vector commandListeners = new Vector();
    private final Hashtable keyListeners = new Hashtable();
    private final Vector animations = new Vector();
    private f_2 focused;

    public o() {
        titleArea.a("Center", title);
        titleArea.parent = this;
        menuBar.parent = this;
    }

    /** Sets the title text. */
    public void e(String text) {
        title.e(text);
    }

    /** Title component. */
    public f_2 bn() {
        return title;
    }

    /** Menu bar. */
    public f_2 aO() {
        return menuBar;
    }

    /** Title area. */
    public f_2 aY() {
        return titleArea;
    }

    /** Title style. */
    public com.sun.lwuit.g.d aS() {
        return title.ai();
    }

    /** Content pane. */
    public Object aR() {
        return this;
    }

    /** Hides the title bar: nothing is painted in the stand-in. */
    public void bm() {
    }

    /** Makes the softbuttons cycle focus: no softbuttons in the stand-in. */
    public void d(boolean cyclic) {
    }

    /** Sets the default style of forms: styles are plain state in the stand-in. */
    public static void aM() {
    }

    // ---- showing

    /** Shows this form as the current one. */
    public void show() {
        aG();
    }

    void makeCurrent() {
        l display = l.b();
        o prior = display.n();
        display.setCurrent(this);
        i(display.o());
        j(display.p());
        t();
        shownOver(prior);
    }

    /** The form became current over the prior one. */
    void shownOver(o prior) {
    }

    /** Shows the form (overridden by forms that show themselves their own way). */
    public void aG() {
        makeCurrent();
    }

    /** Called when the display size changes. */
    protected void i(int width, int height) {
    }

    /**
     * Menu key: the menu dialog lists the form's commands, the menu hook shows it, and the command
     * picked there is pressed on the form.
     */
    void showMenu() {
        final k menu = new k();
        final t list = new t(commands);
        final e_2 cancel = new e_2("Cancel");
        list.a(new com.sun.lwuit.b.a_2() {
            public void a(com.google.zxing.client.android.c.n evt) {
                menu.a((e_2) list.q());
            }
        });
        menu.e("Menu");
        menu.a("Center", list);
        menu.d(cancel);
        e_2 cmd = a(menu);
        if (cmd != null && cmd != cancel) {
            dispatchCommand(cmd, new com.google.zxing.client.android.c.n(cmd));
        }
    }

    /** Menu hook (showMenuDialog): shows the menu dialog and returns the picked command. */
    protected e_2 a(k menu) {
        return commands.isEmpty() ? null : menu.aI();
    }

    // ---- animations

    public void a(com.sun.lwuit.a.a_2 animation) {
        if (!animations.contains(animation)) {
            animations.addElement(animation);
        }
    }

    public void d(com.sun.lwuit.a.a_2 animation) {
        animations.removeElement(animation);
    }

    // ---- focus

    /** Focused component. */
    public f_2 bg() {
        return focused;
    }

    void setFocused(f_2 cmp) {
        if (focused == cmp) {
            return;
        }
        f_2 old = focused;
        focused = cmp;
        if (old != null) {
            old.fireFocus(false);
        }
        if (cmp != null) {
            cmp.fireFocus(true);
        }
    }

    // ---- commands and keys

    /** Adds a command. */
    public void d(e_2 cmd) {
        if (!commands.contains(cmd)) {
            commands.addElement(cmd);
        }
    }

    public int getCommandCount() {
        return commands.size();
    }

    public e_2 getCommand(int index) {
        return (e_2) commands.elementAt(index);
    }

    /** Adds a menu command. */
    public void g(e_2 cmd) {
        d(cmd);
    }

    /** Adds a command listener. */
    public void a(com.sun.lwuit.b.a_2 listener) {
        commandListeners.addElement(listener);
    }

    /** Adds a listener for a key code. */
    public void a(int keyCode, com.sun.lwuit.b.a_2 listener) {
        Integer key = Integer.valueOf(keyCode);
        Vector listeners = (Vector) keyListeners.get(key);
        if (listeners == null) {
            listeners = new Vector();
            keyListeners.put(key, listeners);
        }
        listeners.addElement(listener);
    }

    /** Key released: the Menu key shows the menu; other keys fire the listeners registered for the key code. */
    public void b_(int keyCode) {
        if (keyCode == l.MENU_KEY) {
            showMenu();
            return;
        }
        Vector listeners = (Vector) keyListeners.get(Integer.valueOf(keyCode));
        if (listeners != null) {
            fire(listeners, new com.google.zxing.client.android.c.n(this, keyCode));
        }
    }

    /**
     * Presses a command on the form: the command listeners get the event, then, unless one
     * consumed it, the command itself and the form's command handling (a dialog takes it as its
     * result).
     */
    public void dispatchCommand(e_2 cmd, com.google.zxing.client.android.c.n evt) {
        fire(commandListeners, evt);
        if (!evt.isConsumed()) {
            cmd.a(evt);
            actionCommand(cmd);
        }
    }

    /** Form-level handling of a pressed command. */
    void actionCommand(e_2 cmd) {
    }

    static void fire(Vector listeners, com.google.zxing.client.android.c.n evt) {
        Object[] targets = new Object[listeners.size()];
        listeners.copyInto(targets);
        for (int i = 0; i < targets.length && !evt.isConsumed(); i++) {
            ((com.sun.lwuit.b.a_2) targets[i]).a(evt);
        }
    }
}
