/*
 * Renders list cells by reusing itself as the cell component, setting its text from
 * value.toString() and its selected state per item. The color switches from the theme's foreground
 * to its border color when table.aa() is true and the item is selected. Disabled BaseCommand items
 * get a new HighlightCellRenderer instead. The constructor applies the font and theme colors to
 * both ah() and ai() and pads them vertically to a minimum height.
 */
package app.combo;

import app.actions.BaseCommand;
import app.form.ColorScheme;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.sun.lwuit.g.d;

public class MenuCellRenderer extends com.sun.lwuit.s implements com.sun.lwuit.f.b_2 {
    /**
     * Scaled once for all renderers; used as the last two values of each style's a(0, 0, padding,
     * padding).
     */
    private static int padding = BorderStyles.scaleValue(2);
    private com.sun.lwuit.c.a_2 selectedIcon;
    private ColorScheme theme;

    public MenuCellRenderer(com.sun.lwuit.n menuCellFont) {
        this(menuCellFont, ColorNames.defaultStyle);
    }

    public MenuCellRenderer(com.sun.lwuit.n f, ColorScheme scheme) {
        this.theme = scheme;
        d border = ah();
        border.a(0, 0, padding, padding);
        border.b(this.theme.getAccent());
        border.a(this.theme.getForeground());
        border.b(0, 0, 0, 0);
        border.a(f);
        d selectedBorder = ai();
        selectedBorder.a(0, 0, padding, padding);
        selectedBorder.b(this.theme.getAccent());
        selectedBorder.a(this.theme.getBorder());
        selectedBorder.b(0, 0, 0, 0);
        selectedBorder.a(f);
        int height = 0 + f.a();
        int bh = BorderStyles.adjustWidth(BorderStyles.defaultSize, height);
        // pad the cell vertically up to the minimum height
        if (height < bh) {
            // E.g. a font whose a() is 12 against bh 20 gives (20 - 12) / 2 = 4, added at indexes
            // 0 and 2 of both styles; an odd difference loses one pixel.
            int vertpadding = (bh - height) / 2;
            int padLeft = 0 + vertpadding;
            selectedBorder.a(0, padLeft);
            selectedBorder.a(2, padLeft);
            d defPad = ah();
            defPad.a(0, padLeft);
            defPad.a(2, padLeft);
        }
    }

    @Override
    public final com.sun.lwuit.f_2 a(com.sun.lwuit.t table, Object value, int index, boolean isSelected) {
        MenuCellRenderer cell;
        // A null value or list yields no cell at all, so callers must handle null.
        if (value == null || table == null) {
            return null;
        }
        if ((value instanceof BaseCommand) && ((BaseCommand) value).isDisabled()) {
            // Disabled commands get a newly allocated renderer built from u_().k(), leaving the
            // shared instance's state untouched.
            cell = new HighlightCellRenderer(u_().k());
        } else {
            // Every other item reuses this same object, so a returned cell stays as set only until
            // the next call changes it.
            cell = this;
        }
        String text = value.toString();
        cell.e(text);
        if (table.aa() && isSelected) {
            cell.f(true);
            cell.u_().a(this.theme.getBorder());
        } else {
            cell.f(false);
            cell.u_().a(this.theme.getForeground());
        }
        // The icon is applied only for empty text, and only when setSelectedIcon has supplied one.
        if (text.length() == 0 && this.selectedIcon != null) {
            cell.a(this.selectedIcon);
        }
        return cell;
    }

    @Override
    public final com.sun.lwuit.f_2 i() {
        return null;
    }

    public final void setTheme(ColorScheme t) {
        this.theme = t;
    }

    public final void setSelectedIcon(com.sun.lwuit.c.a_2 icon) {
        this.selectedIcon = icon;
    }

    public final ColorScheme getTheme() {
        return this.theme;
    }
}
