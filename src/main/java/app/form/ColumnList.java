/*
 * Wraps a column vector that is created on the first getColumns call; clear empties it in place
 * and allocates nothing if it was never created.
 */
package app.form;

import java.util.Vector;

/**
 * Holder for a lazily created column list.
 */
public final class ColumnList {
    private Vector columns;

    public final Vector getColumns() {
        if (this.columns == null) {
            this.columns = new Vector();
        }
        return this.columns;
    }

    public final void clear() {
        if (this.columns != null) {
            this.columns.removeAllElements();
        }
    }

}
