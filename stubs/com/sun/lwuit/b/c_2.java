// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.b;

import com.sun.lwuit.f_2;

/** FocusListener. */
public interface c_2 {
    void a_(f_2 cmp);

    void b_(f_2 cmp);
}
