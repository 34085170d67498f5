/*
 * Holds four independent display flags with fixed defaults and plain setters.
 */
package app.form;

/**
 * Simple boolean display options.
 */
public final class DisplayOptions {
    private boolean autoSave;
    private boolean compact;
    private boolean showIcons;
    private boolean showTitles;

    /**
     * Defaults: titles hidden, auto-save on, compact layout off and icons shown; each value
     * changes only through its setter.
     */
    public DisplayOptions() {
        this.showTitles = false;
        this.autoSave = true;
        this.compact = false;
        this.showIcons = true;
    }

    public final void setShowTitles(boolean value) {
        this.showTitles = value;
    }

    public final boolean isShowTitles() {
        return this.showTitles;
    }

    public final void setAutoSave(boolean value) {
        this.autoSave = value;
    }

    public final boolean isAutoSave() {
        return this.autoSave;
    }

    public final void setCompact(boolean value) {
        this.compact = value;
    }

    public final boolean isCompact() {
        return this.compact;
    }

    public final void setShowIcons(boolean value) {
        this.showIcons = value;
    }

    public final boolean isShowIcons() {
        return this.showIcons;
    }

}
