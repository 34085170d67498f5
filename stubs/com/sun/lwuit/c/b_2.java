// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.c;

/** Rectangle. */
public class b_2 {
    private int x;
    private int y;
    private final a_2 size;

    public b_2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new a_2(width, height);
    }

    public b_2(b_2 other) {
        this(other.x, other.y, other.size.a(), other.size.b());
    }

    public int b() {
        return y;
    }

    public void a(int y) {
        this.y = y;
    }
}
