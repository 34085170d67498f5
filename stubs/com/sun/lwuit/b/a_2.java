// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.b;

/** ActionListener. */
public interface a_2 {
    void a(com.google.zxing.client.android.c.n evt);
}
