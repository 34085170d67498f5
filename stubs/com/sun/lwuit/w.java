// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Painter. */
public interface w {
    void a(p g, com.sun.lwuit.c.b_2 rect);
}
