// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.c;

/** Dimension. */
public class a_2 {
    private int width;
    private int height;

    public a_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    public void a(int width) {
        this.width = width;
    }

    public void b(int height) {
        this.height = height;
    }
}
