/*
 * Wraps a lazily created vector of Choice objects.
 */
package app.form;

import java.util.Vector;

/**
 * Collection of {@link Choice} entries.
 */
public final class ChoiceList {
    private Vector choices;

    /**
     * The index must be in 0..getChoiceCount()-1, and the vector must exist, which getChoices
     * ensures.
     */
    public final Choice getChoice(int i) {
        return (Choice) this.choices.elementAt(i);
    }

    public final Vector getChoices() {
        if (this.choices == null) {
            this.choices = new Vector();
        }
        return this.choices;
    }

    /**
     * Returns 0 without allocating the vector.
     */
    public final int getChoiceCount() {
        return this.choices == null ? 0 : this.choices.size();
    }

}
