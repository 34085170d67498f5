/*
 * Wraps a values vector that is created on the first getValues call and then reused.
 */
package app.form;

import java.util.Vector;

/**
 * Simple holder for values.
 */
public final class ValueList {
    private Vector values;

    public final Vector getValues() {
        if (this.values == null) {
            this.values = new Vector();
        }
        return this.values;
    }

}
