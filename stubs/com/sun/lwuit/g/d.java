// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.g;

import com.sun.lwuit.n;

/** Style: colours, font, border, padding and margin kept as plain state. */
public class d {
    private int fgColor;
    private int bgColor = 0xFFFFFF;
    private int bgTransparency = 0xFF;
    private n font;
    private a_2 border;
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];

    public d() {
    }

    d(d other) {
        fgColor = other.fgColor;
        bgColor = other.bgColor;
        bgTransparency = other.bgTransparency;
        font = other.font;
        border = other.border;
        System.arraycopy(other.padding, 0, padding, 0, 4);
        System.arraycopy(other.margin, 0, margin, 0, 4);
    }

    /** Foreground colour. */
    public void a(int color) {
        fgColor = color;
    }

    public int j() {
        return fgColor;
    }

    /** Background colour. */
    public void b(int color) {
        bgColor = color;
    }

    public int a() {
        return bgColor;
    }

    /** Background transparency. */
    public void d(int transparency) {
        bgTransparency = transparency;
    }

    /** Font. */
    public void a(n font) {
        this.font = font;
    }

    public n k() {
        if (font == null) {
            font = n.d();
        }
        return font;
    }

    /** Border. */
    public void a(a_2 border) {
        this.border = border;
    }

    public a_2 o() {
        return border;
    }

    /** Padding: top, bottom, left, right. */
    public void a(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[2] = bottom;
        padding[1] = left;
        padding[3] = right;
    }

    /** Padding of one side (TOP 0, LEFT 1, BOTTOM 2, RIGHT 3). */
    public void a(int side, int value) {
        padding[side] = value;
    }

    public int e(int side) {
        return padding[side];
    }

    /** Padding of a side, left and right swapped for right-to-left. */
    public int a(boolean rtl, int side) {
        return padding[rtl ? swap(side) : side];
    }

    /** Margin: top, bottom, left, right. */
    public void b(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[2] = bottom;
        margin[1] = left;
        margin[3] = right;
    }

    /** Margin of one side. */
    public void b(int side, int value) {
        margin[side] = value;
    }

    public int f(int side) {
        return margin[side];
    }

    /** Margin of a side, left and right swapped for right-to-left. */
    public int b(boolean rtl, int side) {
        return margin[rtl ? swap(side) : side];
    }

    private static int swap(int side) {
        return side == 1 ? 3 : side == 3 ? 1 : side;
    }
}
