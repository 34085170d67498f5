// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Graphics: keeps the colour, font, translation and clip; drawing does nothing. */
public class p {
    private int color;
    private n font = n.d();
    private int translateX;
    private int translateY;
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;

    p(int width, int height) {
        clipW = width;
        clipH = height;
    }

    public void a(int color) {
        this.color = color;
    }

    public int d() {
        return color;
    }

    public void a(n font) {
        this.font = font;
    }

    /** Translates. */
    public void a(int x, int y) {
        translateX += x;
        translateY += y;
    }

    /** Sets the clip. */
    public void b(int x, int y, int width, int height) {
        clipX = x;
        clipY = y;
        clipW = width;
        clipH = height;
    }

    public int e() {
        return clipX;
    }

    public int f() {
        return clipY;
    }

    public int g() {
        return clipW;
    }

    public int h() {
        return clipH;
    }

    /** Sets the alpha. */
    public void b(int alpha) {
    }

    public void a(q image, int x, int y) {
    }

    public void a(String text, int x, int y) {
    }

    public void a(int[] xPoints, int[] yPoints, int count) {
    }

    /** Draws a rectangle. */
    public void a(int x, int y, int width, int height) {
    }

    /** Fills a rectangle. */
    public void d(int x, int y, int width, int height) {
    }

    /** Draws a line. */
    public void c(int x1, int y1, int x2, int y2) {
    }

    /** Draws a rectangle. */
    public void e(int x, int y, int width, int height) {
    }

    /** Fills a rectangle. */
    public void f(int x, int y, int width, int height) {
    }

    /** Draws a round rectangle. */
    public void a(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    }

    /** Fills a shadowed round rectangle. */
    public void a(int color, int shadow, int x, int y, int width, int height, boolean fill) {
    }

    /** Fills a round rectangle. */
    public void b(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    }

    /** Fills a triangle. */
    public void c(int x1, int y1, int x2, int y2, int x3, int y3) {
    }
}
