// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.d;

/** DocumentRequestHandler. */
public interface h {
    java.io.InputStream a(g request);
}
