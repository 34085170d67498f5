/*
 * Wraps a field vector that is created on the first getFields call; clear empties it in place and
 * does nothing if it was never created.
 */
package app.form;

import java.util.Vector;

/**
 * Holder for a lazily created field list.
 */
public final class FieldList {
    private Vector fields;

    public final Vector getFields() {
        if (this.fields == null) {
            this.fields = new Vector();
        }
        return this.fields;
    }

    public final void clear() {
        if (this.fields != null) {
            this.fields.removeAllElements();
        }
    }

}
