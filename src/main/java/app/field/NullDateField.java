/*
 * A FieldBase whose overrides all do nothing, built with a null control and host. getValue always
 * returns null, so it can fill a place where a field object is needed but no value exists.
 */
package app.field;

import app.combo.ItemActionListener;
import app.database.Row;

/**
 * A field that does nothing.
 */
public final class NullDateField extends FieldBase {
    /**
     * Protected in a final class, so only code in the app.field package can create one.
     */
    protected NullDateField() {
    	super(null, null);
    }

    /**
     * @see FieldBase#onChange
     */
    public final void onChange(Row data, String event, int dirItemIndex) {

    }

    /**
     * @see FieldBase#onSizeChanged
     * 
     */
    public final void onSizeChanged(int w, int h) {
    }

    public final void reset() {
    }

    /**
     * @see FieldBase#setValue
     */
    public final void setValue(Object newValue) {
    }

    /**
     * @see FieldBase#getValue()
     */
    public final Object getValue() {
        return null;
    }

    /**
     * @see FieldBase#setFieldInfo
     * 
     */
    public final void setFieldInfo(ItemActionListener listener) {
    }

    public final void onReset() {
    }

    public final void setEditable(boolean newValue) {
    }

    /**
     * @see FieldBase#refreshLayout
     * 
     */
    public final void refreshLayout() {
    }

    public final void release() {
    }

	
}
