/*
 * Holds a com.sun.lwuit.n instance and measures strings by passing each string's full char array
 * to its a(...) method. create obtains the instance from n.a(0, style, type) and then calls
 * a(type) on it before wrapping it.
 */
package app.combo;

public final class FontWrapper {
    public static int STYLE_ITALIC = 1;
    public static int STYLE_BOLD = 2;
    private com.sun.lwuit.n font;

    public FontWrapper(com.sun.lwuit.n lwuitFont) {
        this.font = lwuitFont;
    }

    public static FontWrapper create(int style, int type) {
        com.sun.lwuit.n nativeFont = com.sun.lwuit.n.a(0, style, type);
        nativeFont.a(type);
        return new FontWrapper(nativeFont);
    }

    public final int stringWidth(String text) {
        return this.font.a(text.toCharArray(), 0, text.length());
    }

    public final com.sun.lwuit.n getFont() {
        return this.font;
    }
}
