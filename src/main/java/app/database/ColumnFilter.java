/*
 * Script-callable function that takes a column, a value and an operation name, and returns a
 * RowSearch iterator over its table's rows using the matcher for that operation.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ColumnFilter extends ArgFunction {
    final DataTable owner;
    private String name;

    ColumnFilter(DataTable table, String name) {
        this.owner = table;
        this.name = name;
    }


    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        // Exactly three arguments are required; the stored name is appended to the error text.
        if (args.getTop() != 3) throw new LuaBridgeException("invalid parm count" + name);
        // Arguments are read in the order column, value, operation.
        String column = args.nextString();
        String value = args.nextString();
        String operation = args.nextString();
        StringMatcher matcher = DataTable.createFilterOperation(operation);
        this.setValue(new RowSearch(this, column, matcher, value));

    }

}
