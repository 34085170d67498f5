/*
 * Bundles a kind code, an item collection, a primary and a secondary DataBinding, and a list of
 * child elements. Only the children vector is created lazily; items and both bindings stay null
 * until they are set, so callers must check them. The kind value is stored as given, with no range
 * check.
 */
package app.form;

import java.util.Vector;

/**
 * Groups child elements with an item collection and two bindings.
 */
public final class ControlGroup {
    private Vector children;
    private ItemCollection items;
    private int kind;
    private DataBinding primary;
    private DataBinding secondary;

    public final Vector getChildren() {
        if (this.children == null) {
            this.children = new Vector();
        }
        return this.children;
    }

    public final void setKind(int i) {
        this.kind = i;
    }

    public final void setItems(ItemCollection itemCollection) {
        this.items = itemCollection;
    }

    public final void setPrimary(DataBinding dataBinding) {
        this.primary = dataBinding;
    }

    public final ItemCollection getItems() {
        return this.items;
    }

    public final void setSecondary(DataBinding dataBinding) {
        this.secondary = dataBinding;
    }

    public final DataBinding getPrimary() {
        return this.primary;
    }

    public final DataBinding getSecondary() {
        return this.secondary;
    }

    public final int getKind() {
        return this.kind;
    }

}
