// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.g;

import com.sun.lwuit.a_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.p;

/** LookAndFeel: draws nothing in the stand-in; the scroll bar sizes are plain values. */
public class b_2 {
    public b_2() {
    }

    /** Vertical scroll bar width. */
    public int a() {
        return 4;
    }

    /** Horizontal scroll bar height. */
    public int b() {
        return 4;
    }

    /** Colour of a shadow. */
    public int a(int color) {
        return color;
    }

    /** Draws the background of a component. */
    public void a(p g, f_2 cmp) {
    }

    /** Draws an arrow. */
    public void a(p g, int width, int height) {
    }

    /** Draws the horizontal scroll. */
    public void a(p g, f_2 cmp, float offsetRatio, float blockSizeRatio) {
    }

    /** Draws the vertical scroll. */
    public void b(p g, f_2 cmp, float offsetRatio, float blockSizeRatio) {
    }

    /** Draws a scroll bar. */
    public void a(p g, f_2 cmp, float offsetRatio, float blockSizeRatio, boolean vertical, int x, int y, int width, int height, f_2 scroll, f_2 scrollThumb) {
    }

    /** Draws a button. */
    public void b(p g, a_2 button) {
    }
}
