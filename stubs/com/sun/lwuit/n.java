// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/**
 * Font: a system font measured with fixed metrics derived from its size (SMALL 8, MEDIUM 0,
 * LARGE 16), since nothing is drawn in the stand-in.
 */
public class n {
    private static final n DEFAULT = new n(0, 0, 0);
    private final int face;
    private int style;
    private final int size;

    private n(int face, int style, int size) {
        this.face = face;
        this.style = style;
        this.size = size;
    }

    /** System font. */
    public static n a(int face, int style, int size) {
        return new n(face, style, size);
    }

    /** Default font. */
    public static n d() {
        return DEFAULT;
    }

    /** Height. */
    public int a() {
        return size == 8 ? 12 : size == 16 ? 20 : 16;
    }

    /** Width of a string. */
    public int a(String text) {
        return text.length() * charWidth();
    }

    /** Width of characters. */
    public int a(char[] chars, int offset, int length) {
        return length * charWidth();
    }

    /** Sets the style. */
    public void a(int style) {
        this.style = style;
    }

    private int charWidth() {
        return a() / 2;
    }
}
