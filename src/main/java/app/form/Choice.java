/*
 * Plain holder for one option's name, value and integer index, each stored exactly as given by its
 * setter with no conversion or check.
 */
package app.form;

/**
 * Named option with an index and a value.
 */
public final class Choice {
    private int index;
    private String name;
    private String value;

    public final String getName() {
        return this.name;
    }

    public final void setIndex(int i) {
        this.index = i;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setValue(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

}
