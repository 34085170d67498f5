// Stand-in for the obfuscated LWUIT toolkit.
package com.google.zxing.client.android.c;

import com.sun.lwuit.e_2;
import com.sun.lwuit.f_2;

/** ActionEvent: its source component, key code and pressed command. */
public class n {
    private final Object source;
    private final e_2 command;
    private final int keyCode;
    private boolean consumed;

    public n(f_2 source) {
        this(source, null, -1);
    }

    public n(f_2 source, int keyCode) {
        this(source, null, keyCode);
    }

    public n(e_2 command) {
        this(command, command, -1);
    }

    /** Event of a command pressed through a component. */
    public n(e_2 command, f_2 source) {
        this(source, command, -1);
    }

    private n(Object source, e_2 command, int keyCode) {
        this.source = source;
        this.command = command;
        this.keyCode = keyCode;
    }

    /** Source component; null when the event came from a command alone. */
    public f_2 a() {
        return source instanceof f_2 ? (f_2) source : null;
    }

    /** Key code, -1 when the event came from no key. */
    public int b() {
        return keyCode;
    }

    /** The pressed command. */
    public e_2 c() {
        return command;
    }

    /** Consumes the event. */
    public void d() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
