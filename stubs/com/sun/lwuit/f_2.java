// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Vector;

/** Component: the root of the visual tree. Geometry and styles are plain state; painting does nothing. */
public class f_2 implements com.sun.lwuit.a.a_2 {
    h_2 parent;
    private int x;
    private int y;
    private int width;
    private int height;
    private int preferredW = -1;
    private int preferredH = -1;
    private com.sun.lwuit.g.d unselectedStyle;
    private com.sun.lwuit.g.d selectedStyle;
    private String uiid;
    boolean enabled = true;
    private boolean focusable = true;
    private boolean visible = true;
    boolean focused;
    private f_2 nextFocusDown;
    private f_2 nextFocusUp;
    private final Vector focusListeners = new Vector();

    public f_2() {
    }

    // ---- tree

    /** Parent container. */
    public h_2 H() {
        return parent;
    }

    /** The form this component is in, or null. */
    public o ab() {
        f_2 cmp = this;
        while (cmp != null) {
            if (cmp instanceof o) {
                return (o) cmp;
            }
            cmp = cmp.parent;
        }
        return null;
    }

    // ---- geometry

    public int u() {
        return x;
    }

    public int v() {
        return y;
    }

    public int y() {
        return width;
    }

    public int z() {
        return height;
    }

    public void e(int x) {
        this.x = x;
    }

    public void f(int y) {
        this.y = y;
    }

    public void i(int width) {
        this.width = width;
    }

    public void j(int height) {
        this.height = height;
    }

    /** Sets the size. */
    public void b(com.sun.lwuit.c.a_2 size) {
        width = size.a();
        height = size.b();
    }

    /** Bounds. */
    public com.sun.lwuit.c.b_2 W() {
        return new com.sun.lwuit.c.b_2(x, y, width, height);
    }

    /** Preferred size: the one set, else the calculated one. */
    public com.sun.lwuit.c.a_2 A() {
        com.sun.lwuit.c.a_2 calculated = (preferredW < 0 || preferredH < 0) ? m() : null;
        return new com.sun.lwuit.c.a_2(preferredW >= 0 ? preferredW : calculated.a(), preferredH >= 0 ? preferredH : calculated.b());
    }

    /** Sets the preferred size. */
    public void a(com.sun.lwuit.c.a_2 size) {
        preferredW = size.a();
        preferredH = size.b();
    }

    /** Calculates the preferred size. */
    protected com.sun.lwuit.c.a_2 m() {
        return new com.sun.lwuit.c.a_2(0, 0);
    }

    /** Preferred width. */
    public int E() {
        return A().a();
    }

    /** Preferred height. */
    public int F() {
        return A().b();
    }

    /** Sets the preferred width. */
    public void g(int width) {
        preferredW = width;
    }

    /** Sets the preferred height. */
    public void h(int height) {
        preferredH = height;
    }

    /** Preferred height of this component's content. */
    public int O() {
        return F();
    }

    /** Right-to-left. */
    public boolean az() {
        return false;
    }

    // ---- style

    /** Style of the current state. */
    public com.sun.lwuit.g.d u_() {
        return focused ? ah() : ai();
    }

    /** Unselected style. */
    public com.sun.lwuit.g.d ai() {
        if (unselectedStyle == null) {
            unselectedStyle = com.sun.lwuit.g.e.a().a(uiid);
        }
        return unselectedStyle;
    }

    /** Selected style. */
    public com.sun.lwuit.g.d ah() {
        if (selectedStyle == null) {
            selectedStyle = com.sun.lwuit.g.e.a().b(uiid);
        }
        return selectedStyle;
    }

    /** Sets the unselected style. */
    public void c(com.sun.lwuit.g.d style) {
        unselectedStyle = style;
    }

    /** Sets the selected style. */
    public void b(com.sun.lwuit.g.d style) {
        selectedStyle = style;
    }

    /** Sets the UIID. */
    public void e_(String uiid) {
        this.uiid = uiid;
        unselectedStyle = null;
        selectedStyle = null;
    }

    // ---- painting and pointer events

    /** Paints the component: nothing to paint in the stand-in. */
    public void a(p g) {
    }

    /** Repaint: nothing to paint in the stand-in. */
    public void ac() {
    }

    /** Pointer pressed. */
    public void a_(int x, int y) {
    }

    /** Pointer dragged. */
    public void d(int x, int y) {
    }

    /** Pointer released. */
    public void b(int x, int y) {
    }

    /** Scroll visibility hint: nothing to show in the stand-in. */
    public void aq() {
    }

    /** Whether a drag is in progress. */
    public boolean ak() {
        return false;
    }

    // ---- state

    /** Enabled. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Visible. */
    public boolean w() {
        return visible;
    }

    /** Focusable. */
    public void c(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean X() {
        return focusable;
    }

    // ---- focus

    public void a(com.sun.lwuit.b.c_2 listener) {
        focusListeners.addElement(listener);
    }

    /** Has focus. */
    public boolean aa() {
        return focused;
    }

    /** Requests the focus within its form; outside a form there is nothing to focus. */
    public void aj() {
        o form = ab();
        if (form != null) {
            form.setFocused(this);
        }
    }

    /** Sets the focus flag without notifying anyone, as renderers do for the selected cell. */
    public void f(boolean focused) {
        this.focused = focused;
    }

    /** Next focus down. */
    public void d(f_2 cmp) {
        nextFocusDown = cmp;
    }

    /** Next focus up. */
    public void e(f_2 cmp) {
        nextFocusUp = cmp;
    }

    /** Focus gained: the component's own hook, called before its focus listeners. */
    protected void L() {
    }

    /** Focus lost. */
    protected void M() {
    }

    void fireFocus(boolean gained) {
        focused = gained;
        if (gained) {
            L();
        } else {
            M();
        }
        Object[] listeners = new Object[focusListeners.size()];
        focusListeners.copyInto(listeners);
        for (int i = 0; i < listeners.length; i++) {
            if (gained) {
                ((com.sun.lwuit.b.c_2) listeners[i]).a_(this);
            } else {
                ((com.sun.lwuit.b.c_2) listeners[i]).b_(this);
            }
        }
    }
}
