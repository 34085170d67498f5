/*
 * Holds four integer colors, accent, foreground, background and border, and converts color names
 * to and from these integers through ColorNames. DEFAULT supplies the starting values for the
 * no-argument constructor. It is also the reference that the merging constructor compares against,
 * so there a color equal to its default counts as unset. Constructors taking four values expect
 * them in accent, foreground, background, border order, the same order toString prints.
 */
package app.form;

import app.ui.ColorNames;

/**
 * Color palette metadata.
 */
public final class ColorScheme {
    /**
     * Built with the int constructor, so its accent is Black, foreground White, background
     * DarkGray and border LightGreen.
     */
    public static ColorScheme DEFAULT = new ColorScheme(ColorNames.colorValue("Black"), ColorNames.colorValue("White"), ColorNames.colorValue("DarkGray"), ColorNames.colorValue("LightGreen"));
    private int accent;
    private int background;
    private int border;
    private int foreground;

    /**
     * Copies each channel from DEFAULT.
     */
    public ColorScheme() {
        this.foreground = DEFAULT.foreground;
        this.background = DEFAULT.background;
        this.border = DEFAULT.border;
        this.accent = DEFAULT.accent;
    }

    public ColorScheme(int accent, int foreground, int background, int border) {
        this.foreground = foreground;
        this.background = background;
        this.border = border;
        this.accent = accent;
    }

    /**
     * Copies {@code scheme}; values still equal to the defaults are taken from {@code fallback} when given.
     */
    public ColorScheme(ColorScheme scheme, ColorScheme fallback) {
        // With no fallback, this is a plain copy of scheme.
        if (fallback == null) {
            this.accent = scheme.accent;
            this.foreground = scheme.foreground;
            this.background = scheme.background;
            this.border = scheme.border;
            return;
        }
        // Each channel is taken from fallback only when scheme still holds DEFAULT's value. If
        // scheme's accent equals DEFAULT's Black, the fallback's accent is used; any other scheme
        // accent is kept. A color deliberately set to the default value is therefore replaced too.
        if (scheme.accent == DEFAULT.accent) {
            this.accent = fallback.accent;
        } else {
            this.accent = scheme.accent;
        }
        if (scheme.foreground == DEFAULT.foreground) {
            this.foreground = fallback.foreground;
        } else {
            this.foreground = scheme.foreground;
        }
        if (scheme.background == DEFAULT.background) {
            this.background = fallback.background;
        } else {
            this.background = scheme.background;
        }
        if (scheme.border == DEFAULT.border) {
            this.border = fallback.border;
        } else {
            this.border = scheme.border;
        }
    }

    /**
     * Each name is converted with ColorNames.colorValue; note that the parameter order starts with
     * accent, not with foreground.
     */
    public ColorScheme(String accent, String foreground, String background, String border) {
        this.foreground = ColorNames.colorValue(foreground);
        this.background = ColorNames.colorValue(background);
        this.border = ColorNames.colorValue(border);
        this.accent = ColorNames.colorValue(accent);
    }

    /**
     * Builds a new instance from the four values instead of calling Object.clone.
     */
    @Override
    public final ColorScheme clone() {
        return new ColorScheme(this.accent, this.foreground, this.background, this.border);
    }

    public final void setForeground(int i) {
        this.foreground = i;
    }

    public final void setForeground(String str) {
        this.foreground = ColorNames.colorValue(str);
    }

    public final int getForeground() {
        return this.foreground;
    }

    public final void setBackground(String str) {
        this.background = ColorNames.colorValue(str);
    }

    public final void setBorder(int i) {
        this.border = i;
    }

    public final int getBackground() {
        return this.background;
    }

    public final void setBorder(String str) {
        this.border = ColorNames.colorValue(str);
    }

    public final void setAccent(int i) {
        this.accent = i;
    }

    public final int getBorder() {
        return this.border;
    }

    public final void setAccent(String str) {
        this.accent = ColorNames.colorValue(str);
    }

    public final int getAccent() {
        return this.accent;
    }

    @Override
    public final String toString() {
        // Prints the four color names separated by single spaces, in constructor order: accent,
        // foreground, background, border.
        return ColorNames.colorName(this.accent) + " " + ColorNames.colorName(this.foreground) + " " + ColorNames.colorName(this.background) + " " + ColorNames.colorName(this.border);
    }

}
