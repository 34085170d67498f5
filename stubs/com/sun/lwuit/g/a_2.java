// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.g;

/** Border: only its thickness is kept; borders are not painted in the stand-in. */
public class a_2 {
    private static final a_2 EMPTY = new a_2(0);
    private final int thickness;

    private a_2(int thickness) {
        this.thickness = thickness;
    }

    /** Empty border. */
    public static a_2 a() {
        return EMPTY;
    }

    /** Empty border. */
    public static a_2 h() {
        return EMPTY;
    }

    /** Line border. */
    public static a_2 a(int thickness) {
        return new a_2(thickness);
    }

    /** Line border of a colour. */
    public static a_2 a(int thickness, int color) {
        return new a_2(thickness);
    }

    /** Rounded border. */
    public static a_2 a(int arcWidth, int arcHeight, int color) {
        return new a_2(1);
    }

    /** Thickness. */
    public int i() {
        return thickness;
    }
}
