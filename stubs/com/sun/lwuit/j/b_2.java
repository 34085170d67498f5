// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.j;

/** HTMLCallback. */
public interface b_2 {
    /** A parsing or status message; true to go on. */
    boolean a(String message);

    /** A link was clicked; true to let the component follow it. */
    boolean d_(String url);
}
