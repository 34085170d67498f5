/*
 * Orders two rows by the text of one column, and maps the words "Show" and "Hide" to visibility
 * codes 1 and 2, with 0 for other strings.
 */
package app.database;

import app.ui.Comparer;

public final class ColumnComparator implements Comparer {
    private String column;


    public ColumnComparator() {
    }

    ColumnComparator(String column) {
        this.column = column;
    }


    /**
     * The match is case-sensitive, so "Show" gives 1, "Hide" gives 2 and "show" gives 0; a null
     * value throws.
     */
    public static byte parseVisibility(String value) {
        return value.equals("Show") ? (byte) 1 : (value.equals("Hide") ? (byte) 2 : (byte) 0);
    }

    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        if (first instanceof Row && second instanceof Row) {


            try {
                Row r1 = (Row) first;
                Row r2 = (Row) second;

                    Object o1 = r1.getField(column);
                    Object o2 = r2.getField(column);
                    // A null field, a null column or a failing lookup is caught below and leaves
                    // the result 0, so such rows count as equal.
                    result = o1.toString().compareTo(o2.toString());

            } catch (Exception ignored) {
            }
        }

        return result;
    }

}
