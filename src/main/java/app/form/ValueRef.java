package app.form;

import app.MapApp;

/**
 * Holds a value that is resolved through the project.
 */
public final class ValueRef {
    private String value;

    /**
     * The stored text is resolved through the project on every call; the raw value is what gets
     * stored.
     */
    public final String getValue() {
        return MapApp.project.translate(this.value);
    }

    public final void setValue(String str) {
        this.value = str;
    }

}
