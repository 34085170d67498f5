/*
 * Pairs a string key with an ItemCollection; Application.findBinding matches groups by this key.
 */
package app.form;

/**
 * Binds a key to an item collection.
 */
public final class ItemGroup {
    private ItemCollection items;
    private String key;

    /**
     * The key starts as an empty string rather than null, so a group whose key was never set
     * matches a lookup for "".
     */
    public ItemGroup() {
        this.key = "";
    }

    public final ItemCollection getItems() {
        return this.items;
    }

    public final void setItems(ItemCollection itemCollection) {
        this.items = itemCollection;
    }

    public final void setKey(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }

}
