// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl;

/** ImplementationFactory: creates the platform implementation for the display. */
public class a_2 {
    private static a_2 instance = new a_2();

    protected a_2() {
    }

    /** Registers the factory the display uses. */
    public static void a(a_2 factory) {
        instance = factory;
    }

    public static a_2 getInstance() {
        return instance;
    }

    /** Creates the implementation. */
    public b_2 b() {
        return new com.sun.lwuit.impl.android.b_2();
    }
}
