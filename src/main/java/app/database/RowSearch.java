/*
 * Script-callable iterator that, on each call, resumes scanning the table's rows for the next one
 * whose column holds a string accepted by the matcher against the fixed value, and returns that
 * row or NIL when none remain.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;

import java.util.Enumeration;

final class RowSearch extends ArgFunction {
    private Enumeration rows;
    private String column;
    private StringMatcher matcher;
    private String value;
    private ColumnFilter owner;

    RowSearch(ColumnFilter filter, String column, StringMatcher matcher, String value) {
        this.owner = filter;
        this.column = column;
        this.matcher = matcher;
        this.value = value;
        // The enumeration is taken once here, so each call continues where the previous one
        // stopped.
        this.rows = filter.owner.rows.elements();
    }


    @Override
    public final void invoke(ArgReader args) {
        while (true) {
            Object field;
            while (this.rows.hasMoreElements()) {
                Row row;
                Object columnName = this.column;
                row = (Row) this.rows.nextElement();
                // Non-string fields, null included, never match.
                if ((field = row.getField((String) columnName)) instanceof String && this.matcher.matches((String) field, this.value)) {
                    this.setValue(row);
                    return;
                }
            }

            // Once the rows are exhausted, every later call keeps returning NIL.
            this.setValue(Sentinel.NIL);
            return;
        }
    }
}
