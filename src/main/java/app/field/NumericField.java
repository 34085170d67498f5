/*
 * A DataField whose editor gets value 2 from widget.d for data type 7 and 5 otherwise, and whose
 * label text is rebuilt through applyText. applyText parses type 7 values as long and others as
 * double, formatting them with NumberFormatter when the control's description holds a pattern.
 */
package app.field;

import app.form.Control;
import app.log.NumberFormatter;
import app.combo.MenuHost;

/**
 * A numeric field widget.
 */
public final class NumericField extends DataField {
    /**
     * class instantiator
     */
    private NumericField(Control control, MenuHost pkHndlr, int suggestedWidth) {
        super(control, pkHndlr, suggestedWidth);

        if (control.getDataType() == 7) {
            widget.d(2);
        } else {
            widget.d(5);
        }
    }

    public static NumericField create(Control control,
        MenuHost pkHndlr, int suggestedWidth) {
        return new NumericField(control, pkHndlr, suggestedWidth);
    }

    /**
     * Returns the display string rather than applying it. Empty or null input gives "". A parse
     * failure keeps the hint: "12.5" for type 7, or "null" from setValue(null), fails to parse and
     * returns this.text.
     */
    private String applyText(String input) {
        String text = this.text;

        try {
            if ((input != null) && !input.equals("")) {
                String pattern = fieldInfo.getDescription();

                if (fieldInfo.getDataType() == 7) {
                    long data = Long.parseLong(input);

                    if (!((pattern == null) || pattern.equals(""))) {
                        NumberFormatter formatter = new NumberFormatter(pattern);
                        text = formatter.format(data);
                    } else {
                        text = Long.toString(data);
                    }
                } else {
                    double data = Double.parseDouble(input);

                    if (!((pattern == null) || pattern.equals(""))) {
                        NumberFormatter formatter = new NumberFormatter(pattern);
                        text = formatter.format(data);
                    } else {
                        text = Double.toString(data);
                    }
                }
            } else {
                text = "";
            }
        } catch (Exception e) {
            // keeps the hint text when the value cannot be parsed
        }

        return text;
    }

    @Override
    public final void setValue(Object b) {
        super.setValue(b);

        if (secondaryWidget != null) {
            secondaryWidget.e(applyText(
                    String.valueOf(b)));
        }
    }

    @Override
    public final String getDisplayText() {
        // FieldBase.b_ shows this on the label when the editor loses focus, so the label shows the
        // formatted value.
        return applyText((String) getValue());
    }
}
