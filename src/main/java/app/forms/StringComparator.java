/*
 * Orders two Strings by compareTo and reports any other pair as equal (0).
 */
package app.forms;

import app.ui.Comparer;

final class StringComparator implements Comparer {
    @Override
    public final int compare(Object first, Object second) {
        return first instanceof String && second instanceof String ? ((String) first).compareTo((String) second) : 0;
    }
}
