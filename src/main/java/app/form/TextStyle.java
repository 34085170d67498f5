/*
 * Holds optional bold and italic flags and a point size, and turns them into a FontWrapper.
 */
package app.form;

import app.combo.FontWrapper;
import app.ui.BorderStyles;

/**
 * Font styling flags.
 */
public final class TextStyle {
    private Boolean bold;
    private Boolean italic;
    /**
     * Default size 10, before scaling.
     */
    private int size = 10;

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int i) {
        this.size = i;
    }

    public final void setItalic(Boolean value) {
        this.italic = value;
    }

    /**
     * Unset flags count as false. Italic and bold are ORed into one style mask, so bold true with
     * italic unset gives STYLE_BOLD alone. The size goes through BorderStyles.scaleValue before
     * FontWrapper.create.
     */
    public final FontWrapper buildStyle() {
        int i;
        boolean isBold = false;
        if (this.italic == null ? false : this.italic.booleanValue()) {
            i = FontWrapper.STYLE_ITALIC;
        } else {
            i = 0;
        }
        if (this.bold != null) {
            isBold = this.bold.booleanValue();
        }
        if (isBold) {
            i |= FontWrapper.STYLE_BOLD;
        }
        return FontWrapper.create(i, BorderStyles.scaleValue(this.size));
    }

    public final void setBold(Boolean value) {
        this.bold = value;
    }

}
