/*
 * Holds settings parsed from text into typed fields, plus a list of localized resource entries
 * looked up by name prefix. Several setters convert strings: the limit parses an integer, mode and
 * style map keywords to codes, and visible is compared with "true". addEntry must run before
 * findEntry or getDefaultEntry can return anything, because the entry list and the default key are
 * both created on the first add.
 */
package app.form;

import java.util.Vector;

/**
 * Configuration settings for an application.
 */
public final class AppConfig {
    /**
     * Starts true; the constructor does not touch it.
     */
    private boolean active = true;
    private Catalog catalog;
    private int columns;
    private String command;
    /**
     * Name of the first entry added; set once, when the entry list is created, and read by
     * getDefaultEntry.
     */
    private String defaultKey;
    private Vector entries;
    private String hint;
    private String icon;
    private int index;
    private int limit;
    private boolean locked;
    private String name;
    private int mode;
    private int position;
    private int style;
    private String tag;
    private boolean visible;

    /**
     * Columns default to 3, while position, style and locked are set to their zero values
     * explicitly.
     */
    public AppConfig() {
        this.position = 0;
        this.columns = 3;
        this.style = 0;
        this.locked = false;
    }

    public final Catalog getCatalog() {
        return this.catalog;
    }

    public final void setPosition(int i) {
        this.position = i;
    }

    /**
     * The first call creates the list and records this entry's name as the default key; later
     * calls only append, so duplicate entries are kept in insertion order.
     */
    public final void addEntry(LocalizedResources localizedResources) {
        if (this.entries == null) {
            this.entries = new Vector();
            this.defaultKey = localizedResources.getName();
        }
        this.entries.addElement(localizedResources);
    }

    public final void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }

    public final String getName() {
        return this.name;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setCommand(String str) {
        this.command = str;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final void setColumns(int i) {
        this.columns = i;
    }

    public final void setIcon(String str) {
        this.icon = str;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final String getCommand() {
        return this.command;
    }

    /**
     * An empty string gives 0; any other text must be a decimal integer, since Integer.parseInt
     * throws NumberFormatException otherwise, and a null argument throws as well.
     */
    public final void setLimit(String str) {
        if (str.equals("")) {
            this.limit = 0;
        } else {
            this.limit = Integer.parseInt(str);
        }
    }

    public final String getIcon() {
        return this.icon;
    }

    /**
     * Only the exact string "CustomApp" gives mode 2; "PIN" and every other value give 0.
     */
    public final void setMode(String str) {
        if (!str.equals("PIN") && str.equals("CustomApp")) {
            this.mode = 2;
        } else {
            this.mode = 0;
        }
    }

    /**
     * "Bubbles" sets style 1; any other value leaves the current style unchanged rather than
     * resetting it.
     */
    public final void applyStyle(String str) {
        if (str.equals("Bubbles")) {
            this.style = 1;
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Case-sensitive: only "true" gives true, so "TRUE" or "yes" give false.
     */
    public final void setVisible(String str) {
        this.visible = str.equals("true");
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setHint(String str) {
        this.hint = str;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * Returns the first entry, in insertion order, whose name starts with str; for entries "en-US"
     * then "de-DE", the call findEntry("de") returns "de-DE". When nothing matches it falls back
     * to getDefaultEntry, and when no entry was ever added it returns null.
     */
    public final LocalizedResources findEntry(String str) {
        if (this.entries != null) {
            int i = 0;
            while (i < this.entries.size()) {
                LocalizedResources localizedResources = (LocalizedResources) this.entries.elementAt(i);
                if (!localizedResources.getName().startsWith(str)) {
                    i++;
                } else {
                    return localizedResources;
                }
            }
            return getDefaultEntry();
        }
        return null;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final int getStyle() {
        return this.style;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final String getHint() {
        return this.hint;
    }

    /**
     * Looks up the first entry's recorded name through findEntry's prefix match, so it returns the
     * first entry whose name starts with that name.
     */
    public final LocalizedResources getDefaultEntry() {
        return findEntry(this.defaultKey);
    }

    public final int getColumns() {
        return this.columns;
    }

    public final String getTag() {
        return this.tag;
    }

}
