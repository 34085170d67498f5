// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.e;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

/** Layout. */
public abstract class e {
    public e() {
    }

    /** Lays out the container's children. */
    public abstract void a(h_2 parent);

    /** Preferred size of the container. */
    public abstract com.sun.lwuit.c.a_2 b(h_2 parent);

    /** A component was added with a constraint. */
    public void addLayoutComponent(Object constraint, f_2 cmp, h_2 parent) {
    }

    /** A component was removed. */
    public void removeLayoutComponent(f_2 cmp) {
    }

    /** The constraint a component was added with. */
    public Object getComponentConstraint(f_2 cmp) {
        return null;
    }
}
