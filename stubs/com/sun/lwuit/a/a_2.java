// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.a;

/** Animation. */
public interface a_2 {
}
