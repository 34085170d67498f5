/*
 * Wraps an entries vector that is created on the first getEntries call and then reused.
 */
package app.form;

import java.util.Vector;

/**
 * Holder for configuration entries.
 */
public final class EntryHolder {
    private Vector entries;

    public final Vector getEntries() {
        if (this.entries == null) {
            this.entries = new Vector();
        }
        return this.entries;
    }

}
