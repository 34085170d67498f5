/*
 * Maps a category name to its position in CategoryNames, or returns -1 when the name is not
 * listed.
 */
package app.form;

import java.util.Vector;

/**
 * Lookup for category names.
 */
public final class CategoryIndex {
    private static Vector categoryNames = new CategoryNames();

    public static int indexOfCategory(String str) {
        return categoryNames.indexOf(str);
    }

}
