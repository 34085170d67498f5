/*
 * Text input page set up with two columns and zero values written into its padding.
 */
package app.field;

import app.combo.MenuHost;
import app.form.Control;

public final class PaddedField extends TextInputPage
{

    public PaddedField(Control c, MenuHost current, int width)
    {
        super(c, current, width, false);

        this.setColumns(2);

        com.sun.lwuit.g.d insets = getPadding();

        insets.b(0, 0, 0, 0);
        insets.a(0, 0, 0, 0);
        insets.a(com.sun.lwuit.g.a_2.a(1));
    }
}
