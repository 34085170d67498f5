package app.form;

import java.util.Vector;

/**
 * Holder for a lazily created item list.
 */
public final class ItemList {
    private Vector items;

    /**
     * Created on first request; the returned Vector is the live list, so additions to it are kept.
     */
    public final Vector getItems() {
        if (this.items == null) {
            this.items = new Vector();
        }
        return this.items;
    }

}
