// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.e;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

/** BorderLayout: one component in each of North, South, East, West and Center. */
public class a_2 extends e {
    /** North. */
    protected f_2 a;
    /** Center. */
    protected f_2 b;
    /** East. */
    protected f_2 c;
    /** West. */
    protected f_2 d;
    private f_2 south;

    public a_2() {
    }

    /**
     * An unknown or null constraint is silently ignored in this stub, so the component takes no
     * slot; LWUIT's BorderLayout throws IllegalArgumentException instead.
     */
    public void addLayoutComponent(Object constraint, f_2 cmp, h_2 parent) {
        if ("North".equals(constraint)) {
            a = cmp;
        } else if ("South".equals(constraint)) {
            south = cmp;
        } else if ("East".equals(constraint)) {
            c = cmp;
        } else if ("West".equals(constraint)) {
            d = cmp;
        } else if ("Center".equals(constraint)) {
            b = cmp;
        }
    }

    public void removeLayoutComponent(f_2 cmp) {
        if (cmp == a) {
            a = null;
        } else if (cmp == south) {
            south = null;
        } else if (cmp == c) {
            c = null;
        } else if (cmp == d) {
            d = null;
        } else if (cmp == b) {
            b = null;
        }
    }

    public Object getComponentConstraint(f_2 cmp) {
        if (cmp == a) {
            return "North";
        }
        if (cmp == south) {
            return "South";
        }
        if (cmp == c) {
            return "East";
        }
        if (cmp == d) {
            return "West";
        }
        return cmp == b ? "Center" : null;
    }

    /** Places a north or south component across the width at the given y. */
    public void a(h_2 target, f_2 cmp, int width, int height, int y) {
        cmp.i(width);
        cmp.j(cmp.F());
        cmp.e(0);
        cmp.f(y);
    }

    /**
     * Unlike LWUIT, which offsets each child by the container's padding and the child's margins,
     * this stub places children from the container's top-left corner and fills its whole size.
     */
    public void a(h_2 parent) {
        int width = parent.q_();
        int height = parent.o();
        int top = 0;
        int bottom = height;
        if (a != null) {
            a(parent, a, width, height, 0);
            top = a.z();
        }
        if (south != null) {
            a(parent, south, width, height, height - south.F());
            bottom = south.v();
        }
        int left = 0;
        int right = width;
        if (d != null) {
            place(d, 0, top, d.E(), bottom - top);
            left = d.y();
        }
        if (c != null) {
            place(c, width - c.E(), top, c.E(), bottom - top);
            right = c.u();
        }
        if (b != null) {
            place(b, left, top, right - left, bottom - top);
        }
    }

    private static void place(f_2 cmp, int x, int y, int width, int height) {
        cmp.e(x);
        cmp.f(y);
        cmp.i(width);
        cmp.j(height);
    }

    public com.sun.lwuit.c.a_2 b(h_2 parent) {
        int width = 0;
        int height = 0;
        if (d != null) {
            width += d.E();
            height = d.F();
        }
        if (c != null) {
            width += c.E();
            height = Math.max(height, c.F());
        }
        if (b != null) {
            width += b.E();
            height = Math.max(height, b.F());
        }
        if (a != null) {
            width = Math.max(width, a.E());
            height += a.F();
        }
        if (south != null) {
            width = Math.max(width, south.E());
            height += south.F();
        }
        return new com.sun.lwuit.c.a_2(width, height);
    }
}
