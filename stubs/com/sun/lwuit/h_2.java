// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Vector;

/** Container: holds child components laid out by a layout. */
public class h_2 extends f_2 {
    private final Vector components = new Vector();
    private com.sun.lwuit.e.e layout;
    private int scrollX;
    private int scrollY;
    private boolean scrollableX;
    private boolean scrollableY;
    private boolean smoothScrolling = true;

    public h_2() {
        this(new com.sun.lwuit.e.b_2(2));
    }

    public h_2(com.sun.lwuit.e.e layout) {
        this.layout = layout;
        c(false);
    }

    // ---- children

    /** Sets the layout. */
    public void a(com.sun.lwuit.e.e layout) {
        this.layout = layout;
    }

    /** Adds a component. */
    public void f(f_2 cmp) {
        insert(components.size(), null, cmp);
    }

    /** Adds a component with a layout constraint. */
    public void a(Object constraint, f_2 cmp) {
        insert(components.size(), constraint, cmp);
    }

    /** Adds a component at an index. */
    public void a(int index, f_2 cmp) {
        insert(index, null, cmp);
    }

    private void insert(int index, Object constraint, f_2 cmp) {
        if (cmp.parent != null) {
            throw new IllegalArgumentException("Component is already contained in a container");
        }
        components.insertElementAt(cmp, index);
        cmp.parent = this;
        if (layout != null) {
            layout.addLayoutComponent(constraint, cmp, this);
        }
    }

    /** Removes a component; when it holds the form's focus, the form's focus goes first. */
    public void g(f_2 cmp) {
        o form = ab();
        if (form != null && form.bg() != null && (form.bg() == cmp || cmp instanceof h_2 && ((h_2) cmp).h(form.bg()))) {
            form.setFocused(null);
        }
        if (components.removeElement(cmp)) {
            cmp.parent = null;
            if (layout != null) {
                layout.removeLayoutComponent(cmp);
            }
        }
    }

    /** Replaces a component with another at the same place and constraint. */
    public void a(f_2 current, f_2 next, Object transition) {
        int index = components.indexOf(current);
        if (index < 0) {
            throw new IllegalArgumentException("Component to replace is not in this container");
        }
        Object constraint = layout != null ? layout.getComponentConstraint(current) : null;
        boolean hadFocus = current.focused;
        g(current);
        insert(index, constraint, next);
        o form = ab();
        if (form != null && hadFocus) {
            form.setFocused(next);
        }
    }

    /** Removes all components. */
    public void q() {
        while (!components.isEmpty()) {
            g((f_2) components.lastElement());
        }
    }

    /** Whether the component is this container's descendant. */
    public boolean h(f_2 cmp) {
        while (cmp != null) {
            if (cmp.parent == this) {
                return true;
            }
            cmp = cmp.parent;
        }
        return false;
    }

    /** Component count. */
    public int aB() {
        return components.size();
    }

    /** Component at an index. */
    public f_2 d(int index) {
        return (f_2) components.elementAt(index);
    }

    // ---- layout

    /** Calculates the preferred size from the layout. */
    protected com.sun.lwuit.c.a_2 m() {
        return layout != null ? layout.b(this) : super.m();
    }

    /** Lays out the children, then the containers among them. */
    public void t() {
        if (layout != null) {
            layout.a(this);
        }
        for (int i = 0; i < components.size(); i++) {
            if (components.elementAt(i) instanceof h_2) {
                ((h_2) components.elementAt(i)).t();
            }
        }
    }

    /** Revalidate: lays the children out again. */
    public void r_() {
        t();
    }

    /** Layout width. */
    public int q_() {
        return y();
    }

    /** Layout height. */
    public int o() {
        return z();
    }

    /** Width taken by the vertical scroll bar. */
    public int V() {
        return 0;
    }

    /** Size of the scrolled content. */
    public com.sun.lwuit.c.a_2 C() {
        return A();
    }

    /** Invalidates the size: nothing cached in the stand-in. */
    public void p_() {
    }

    /** Hook: updates the layout when the container is shown. */
    public void r() {
    }

    // ---- scrolling

    public void m(boolean scrollable) {
        scrollableX = scrollable;
    }

    public void n(boolean scrollable) {
        scrollableY = scrollable;
    }

    public void o(boolean scrollable) {
        scrollableX = scrollable;
        scrollableY = scrollable;
    }

    /** Scrollable horizontally. */
    public boolean aP() {
        return scrollableX;
    }

    /** Scroll Y. */
    public int S() {
        return scrollY;
    }

    /** Scroll X. */
    public int T() {
        return scrollX;
    }

    protected void k(int scrollY) {
        this.scrollY = scrollY;
    }

    public void l(int scrollX) {
        this.scrollX = scrollX;
    }

    /** Smooth scrolling. */
    public boolean ag() {
        return smoothScrolling;
    }

    public void h(boolean smooth) {
        smoothScrolling = smooth;
    }

    /** Animates one step; nothing moves in the stand-in. */
    public boolean am() {
        return false;
    }
}
