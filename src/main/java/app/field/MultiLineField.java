package app.field;

import app.database.Row;
import listeners.CursorListener;
import app.listener.ViewHost;
import app.form.Control;
import app.log.UrlUtils;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;

/**
 * A multiline field widget.
 */
public final class MultiLineField extends AbstractImageField
    implements CursorListener, ViewHost {
    private com.sun.lwuit.ac textArea;

    private MultiLineField(Control control,
        MenuHost pkHndlr, int suggestedWidth) {
        super(pkHndlr, control);

        a(new com.sun.lwuit.e.b_2(2));

        // reads the num of columns to be displayed in the text area from the fieldInfo object
        byte columns = control.getColumnSpan();

        // creates a TExt Area
        textArea = new MultiLineEditor(this, fieldInfo.getHint(), columns);

        textArea.l(false);

        // A read-only control is made non-editable again further down, after the label is built.
        setEditable(!readOnly);

        int apw = control.computeWidth(suggestedWidth);
        int ght = control.computeHeight(apw);
        applyFieldStyle(textArea, control);

        if (fieldInfo.getSpacing() > 0) {
            textArea.n(fieldInfo.getSpacing());
        }

        // create label
        if (ght != 0) {
            String text = control.getLabel();
            innerContainer = new com.sun.lwuit.s(text);
            com.sun.lwuit.g.d p = innerContainer.u_();
            // The left padding is read before the theme is applied, unlike FieldBase.addSideLabel,
            // and reused for both values.
            int left = p.f(0);
            p.a(theme);
            p.b(left, left, 0, 0);
            f(innerContainer);
        }

        if (control.isReadOnly()) {
            setEditable(false);
        }

        // adds the text area to the form element holder
        f(textArea);
    }

    public static MultiLineField create(Control control,
        MenuHost pkHndlr, int suggestedWidth) {
        return new MultiLineField(control, pkHndlr, suggestedWidth);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onChange(Row rs, String name, int type) {
        bindRow(rs, false);
    }

    /**
     * Null becomes "". "&#10;" and "&#13;" become \n and \r, and getValue reverses this, so
     * "a&#10;b" shows on two lines and comes back unchanged. Setting the text fires the item
     * callback through MultiLineEditor.e.
     */
    @Override
    public final void setValue(Object b) {
        // gets the value from object b
        String text = (String.valueOf((b != null) ? b : ("")));

        // replace it with new lines and carriage returns
        text = UrlUtils.replaceAll(text, "&#10;", "\n");
        text = UrlUtils.replaceAll(text, "&#13;", "\r");

        // add the text to the text area
        textArea.e(text);
    }

    @Override
    public final void setEditable(boolean b) {
        getFieldInfo().setReadOnly(!b);
        textArea.a(b);
    }

    @Override
    public final void refreshLayout() {
        applyLayoutInfo(textArea, layoutInfo);
    }

    @Override
    public final Object getValue() {
        String text = textArea.h();

        // replace  new lines and carriage returns with the string
        text = UrlUtils.replaceAll(text, "\n", "&#10;");
        text = UrlUtils.replaceAll(text, "\r", "&#13;");

        return text;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        int apw = fieldInfo.computeWidth(w);
        int ght = fieldInfo.computeHeight(apw);
        // Unlike DataField, the text area gets the full width; ght only sizes the label.
        textArea.g(apw);

        if (innerContainer != null) {
            innerContainer.g(ght);
        }
    }

    /**
     * reset the value of the multi line field to its original value
     */
    @Override
    public final void reset() {
        // gets the default value of the multiline field
        String dfVal = getFieldInfo().getHint();

        // Same decoding as setValue; a null hint empties the area. The read-only and editable state
        // is left as it is.
        if (dfVal != null) {
            dfVal = UrlUtils.replaceAll(dfVal, "&#10;", "\n");
            dfVal = UrlUtils.replaceAll(dfVal, "&#13;", "\r");

            // sets the value to the textfield
            textArea.e(dfVal);
        } else {
            textArea.e("");
        }

        if (innerContainer != null) {
            innerContainer.e(getFieldInfo().getLabel());
        }

        setLayoutInfo(getFieldInfo().getBox(),
            getFieldInfo().getLayout());

        setRowData((Row) null);
    }
}
