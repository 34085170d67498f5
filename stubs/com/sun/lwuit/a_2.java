// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Vector;

/** Button: a label that fires its action listeners, and its command, when released. */
public class a_2 extends s {
    private final Vector actionListeners = new Vector();
    private e_2 command;
    private q pressedIcon;
    private q rolloverIcon;
    private com.sun.lwuit.g.d pressedStyle;
    boolean selected;

    public a_2() {
        this("");
    }

    public a_2(String text) {
        super(text);
        c(true);
    }

    public a_2(String text, q icon) {
        this(text);
        c(icon);
    }

    /** A button for the command: pressing it presses the command. */
    public a_2(e_2 command) {
        this(command.name);
        this.command = command;
    }

    /** Adds an action listener. */
    public void a(com.sun.lwuit.b.a_2 listener) {
        actionListeners.addElement(listener);
    }

    /** Pressed style. */
    public com.sun.lwuit.g.d o() {
        if (pressedStyle == null) {
            pressedStyle = new com.sun.lwuit.g.d();
        }
        return pressedStyle;
    }

    public void a(com.sun.lwuit.g.d style) {
        pressedStyle = style;
    }

    /** Pressed icon. */
    public void a(q icon) {
        pressedIcon = icon;
    }

    /** Rollover icon. */
    public void b(q icon) {
        rolloverIcon = icon;
    }

    /** Enabled. */
    public void j(boolean enabled) {
        this.enabled = enabled;
    }

    /** Selected (pressed) state. */
    public boolean r() {
        return selected;
    }

    /** Horizontal shift of the pressed text. */
    public int f() {
        return 0;
    }

    /** Applies the theme's button style: styles are plain state in the stand-in. */
    public void aL() {
    }

    /** Key released: the fire key presses the button. */
    public void a_(int keyCode) {
        if (l.b().c(keyCode) == 8) {
            released();
        }
    }

    /** Pointer released: presses the button. */
    public void b(int x, int y) {
        released();
    }

    /** Releases the button's resources: it holds none in the stand-in. */
    public void at() {
    }

    /**
     * The button was pressed and released: unless it is disabled, the action listeners get the
     * event, then the command, if any, is pressed on the button's form.
     */
    void released() {
        if (!enabled) {
            return;
        }
        com.google.zxing.client.android.c.n evt = command != null
                ? new com.google.zxing.client.android.c.n(command, this)
                : new com.google.zxing.client.android.c.n(this);
        o.fire(actionListeners, evt);
        if (command != null && !evt.isConsumed()) {
            o form = ab();
            if (form != null) {
                form.dispatchCommand(command, evt);
            }
        }
    }
}
