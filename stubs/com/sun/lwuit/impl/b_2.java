// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl;

import com.sun.lwuit.f_2;

/** LWUITImplementation: the platform side of the display. */
public abstract class b_2 {
    protected b_2() {
    }

    /** Initialises the implementation for the host object. */
    public abstract void a(Object host);

    /** Edits the component's text natively; the result goes to the display's editing-complete call. */
    public abstract void a(f_2 cmp, int constraint, String text);

    public abstract int getDisplayWidth();

    public abstract int getDisplayHeight();

    public abstract boolean isTouchDevice();

    public abstract void vibrate(int duration);
}
