// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl;

/** Transition of the implementation: nothing is animated in the stand-in. */
public class c_2 {
    public c_2() {
    }

    /** Starts the transition. */
    public void b() {
    }
}
