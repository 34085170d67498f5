/*
 * Script function taking a DataTable and a field name. It reads that field from every row into a
 * local array of byte arrays, then queues a new BrowserScreen with MapApp.invokeOnUi.
 */
package app.jsbridge;

import app.MapApp;
import app.browser.BrowserScreen;
import app.database.DataTable;
import app.database.Row;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class CollectBytesCommand extends ArgFunction {

    private String commandName;

    CollectBytesCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 2) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        // The first argument must be a DataTable; any other object makes this cast throw
        // ClassCastException.
        DataTable dataTable = (DataTable) parms.nextObject();
        String fieldName = parms.nextString();
        Row[] rows = dataTable.getRowArray();
        byte[][] result = new byte[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Each value is cast to byte[]; a row holding another type throws ClassCastException,
            // and a null value is stored as null.
            result[i] = (byte[]) rows[i].getField(fieldName);
        }
        MapApp.invokeOnUi(new BrowserScreen());
    }
}
