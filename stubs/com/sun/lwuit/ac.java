// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** TextArea: editable text. */
public class ac extends f_2 {
    private String text;
    private int rows = 1;
    private int columns;
    private int maxSize = 124;
    private int constraint;
    private boolean growByContent;

    public ac(String text) {
        this(text, 1, 124);
    }

    public ac(String text, int rows, int maxSize) {
        this.text = text;
        this.rows = rows;
        this.maxSize = maxSize;
        c(true);
    }

    /** Text. */
    public String h() {
        return text;
    }

    public void e(String text) {
        this.text = text;
    }

    /** Editable. */
    public boolean i() {
        return enabled;
    }

    /** Input constraint. */
    public int f() {
        return constraint;
    }

    /** Maximum text size. */
    public int o() {
        return maxSize;
    }

    void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    /** Rows. */
    public void p(int rows) {
        this.rows = rows;
    }

    /** Columns. */
    public void n(int columns) {
        this.columns = columns;
    }

    /** Grows with its content. */
    public void l(boolean growByContent) {
        this.growByContent = growByContent;
    }

    /** Pointer released: an editable text area or field opens the device's text editor, as a tap does. */
    public void b(int x, int y) {
        if (i()) {
            l.b().a(this, f(), h());
        }
    }

    /** Preferred size from the rows and the font. */
    protected com.sun.lwuit.c.a_2 m() {
        com.sun.lwuit.g.d style = u_();
        n font = style.k();
        int width = text != null ? font.a(text) : 0;
        width = Math.max(width, columns * font.a("W"));
        return new com.sun.lwuit.c.a_2(width + style.e(1) + style.e(3), rows * font.a() + style.e(0) + style.e(2));
    }
}
