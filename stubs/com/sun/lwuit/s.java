// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** Label: text and an icon. */
public class s extends f_2 {
    private String text;
    private q icon;
    private int alignment = 1;
    private int gap = 2;

    public s() {
        this("");
    }

    public s(String text) {
        this.text = text;
        c(false);
    }

    /** Text. */
    public String aA() {
        return text;
    }

    public void e(String text) {
        this.text = text;
    }

    /** Icon. */
    public q aB() {
        return icon;
    }

    public void c(q icon) {
        this.icon = icon;
    }

    /** Alignment. */
    public void d(int alignment) {
        this.alignment = alignment;
    }

    /** Gap between icon and text. */
    public int aG() {
        return gap;
    }

    /** Preferred size from the text width and the font height. */
    protected com.sun.lwuit.c.a_2 m() {
        com.sun.lwuit.g.d style = u_();
        n font = style.k();
        int width = (text != null ? font.a(text) : 0) + (icon != null ? icon.b() + gap : 0);
        int height = Math.max(font.a(), icon != null ? icon.c() : 0);
        return new com.sun.lwuit.c.a_2(width + style.e(1) + style.e(3), height + style.e(0) + style.e(2));
    }
}
