/*
 * Groups layout settings: title and subtitle, an alignment code, visibility and enabled flags, and
 * holders for entries, sections and two value lists. The alignment is stored as the position of
 * its name in CategoryNames, so callers read a small integer instead of the text. The holder
 * fields stay null until their setters run.
 */
package app.form;

/**
 * Document layout settings.
 */
public final class Layout {
    private int align;
    private boolean enabled;
    private EntryHolder entries;
    private ValueList first;
    private ItemList sections;
    private ValueList second;
    private String subtitle;
    private String title;
    private boolean visible;

    /**
     * Alignment starts at 0, which is the index of the first category name.
     */
    public Layout() {
        this.align = 0;
    }

    public final void setSections(ItemList itemList) {
        this.sections = itemList;
    }

    public final void setEntries(EntryHolder entryHolder) {
        this.entries = entryHolder;
    }

    public final void setFirst(ValueList valueList) {
        this.first = valueList;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final void setVisible(boolean value) {
        this.visible = value;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final EntryHolder getEntries() {
        return this.entries;
    }

    public final void setSecond(ValueList valueList) {
        this.second = valueList;
    }

    /**
     * Stores the name's index: "Calendar" gives 1 and "Messages" gives 3, while an unlisted or
     * differently cased name gives -1.
     */
    public final void setAlign(String str) {
        this.align = CategoryIndex.indexOfCategory(str);
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final ItemList getSections() {
        return this.sections;
    }

    public final void setSubtitle(String str) {
        this.subtitle = str;
    }

    public final ValueList getFirst() {
        return this.first;
    }

    public final ValueList getSecond() {
        return this.second;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getAlign() {
        return this.align;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

}
