/*
 * Holds a button's name, label, count and two optional flags, and reads unset values as defaults.
 */
package app.form;

/**
 * Button metadata.
 */
public final class ButtonInfo {
    private int count;
    /**
     * Boxed so that an unset value differs from false; the getters read null as false.
     */
    private Boolean checked;
    private Boolean locked;
    private String label;
    private String name;

    public final String getName() {
        return this.name;
    }

    public final void setCount(int i) {
        this.count = i;
    }

    public final void setLocked(Boolean value) {
        this.locked = value;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setChecked(Boolean value) {
        this.checked = value;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final boolean isLocked() {
        return this.locked == null ? false : this.locked.booleanValue();
    }

    public final String getLabel() {
        // Falls back to "New" when no label was set.
        return this.label == null ? "New" : this.label;
    }

    public final boolean isChecked() {
        return this.checked == null ? false : this.checked.booleanValue();
    }

    public final int getCount() {
        return this.count;
    }

}
