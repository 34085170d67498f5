/*
 * Ordered vector of ConfigItem objects, created on the first getItems call.
 */
package app.form;

import java.util.Vector;

/**
 * Ordered collection of configuration items.
 */
public final class ItemCollection {
    private Vector items;

    /**
     * The cast expects only ConfigItem objects to have been added through getItems, and i must be
     * below getCount.
     */
    public final ConfigItem getItem(int i) {
        return (ConfigItem) this.items.elementAt(i);
    }

    public final Vector getItems() {
        if (this.items == null) {
            this.items = new Vector();
        }
        return this.items;
    }

    /**
     * Returns 0 without allocating the vector.
     */
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

}
