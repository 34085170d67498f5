// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Command: a named action with an id, pressed through a button or a form. */
public class e_2 {
    final String name;
    private final int id;

    public e_2(String name) {
        this(name, 0);
    }

    public e_2(String name, int id) {
        this.name = name;
        this.id = id;
    }

    /** Id. */
    public int a() {
        return id;
    }

    /** The command was pressed. */
    public void a(com.google.zxing.client.android.c.n evt) {
    }

    public String toString() {
        return name;
    }
}
