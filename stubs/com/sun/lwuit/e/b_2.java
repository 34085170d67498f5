// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.e;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

/** BoxLayout: children in a row (X_AXIS 1) or a column (Y_AXIS 2). */
public class b_2 extends e {
    private final int axis;

    public b_2(int axis) {
        this.axis = axis;
    }

    /**
     * Unlike LWUIT, this stub ignores the container's padding and the children's margins, so
     * children start at 0 and stretch across the container's full height or width.
     */
    public void a(h_2 parent) {
        int offset = 0;
        for (int i = 0; i < parent.aB(); i++) {
            f_2 cmp = parent.d(i);
            if (axis == 1) {
                cmp.e(offset);
                cmp.f(0);
                cmp.i(cmp.E());
                cmp.j(parent.o());
                offset += cmp.y();
            } else {
                cmp.e(0);
                cmp.f(offset);
                cmp.i(parent.q_());
                cmp.j(cmp.F());
                offset += cmp.z();
            }
        }
    }

    public com.sun.lwuit.c.a_2 b(h_2 parent) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < parent.aB(); i++) {
            f_2 cmp = parent.d(i);
            if (axis == 1) {
                width += cmp.E();
                height = Math.max(height, cmp.F());
            } else {
                width = Math.max(width, cmp.E());
                height += cmp.F();
            }
        }
        return new com.sun.lwuit.c.a_2(width, height);
    }
}
