// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.b;

/** DataChangedListener. */
public interface b_2 {
    void a(int type, int index);
}
