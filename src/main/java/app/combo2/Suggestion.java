package app.combo2;

import app.database.Row;

/**
 * A wrapper for a row of data and the text to be displayed in the list for that row.
 *
 */
public final class Suggestion {
    private String text;
    private String source;
    private Row value;
    public Suggestion (Row value, String text, String source) {
        this.text   = text;
        this.source = source;
        this.value  = value;
    }
    /**
     * Returns the source string, not the display text; the text shown in the list comes from
     * toString.
     */
    public final String getText() {
        return source;
    }
    public final Row getValue() { return value; }
    public final String toString() {
        return text;
    }
}
