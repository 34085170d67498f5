// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl.android;

/**
 * The application an LWUITActivity hosts (c_3); the activity starts it whenever it starts. Like a
 * MIDlet, the application initialises the display (l.a(Object)) once its implementation factory
 * is registered.
 */
public interface LWUITApp {
    /** Starts the application, with its user interface when withUi is true; may run repeatedly. */
    void start2(boolean withUi);
}
