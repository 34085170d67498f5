/*
 * Script function that takes a key and a value. It writes the value into the record field of that
 * key with notification, reloads the matching cell from the record, and calls p_ on the owner's
 * screen.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetCellValueFunction extends ArgFunction {

    private GridRow row;
    private String type;
    SetCellValueFunction(GridRow row, String type) { this.row = row; this.type = type; }

    public final void invoke(ArgReader in) throws LuaBridgeException {
        int inCount = in.getTop();
        if (inCount == 2) {
            String key = in.nextString();
            String value = in.nextString();
            ListCell cell = row.findCellByKey(key);
            // The cell check runs before the write, so an unknown key leaves the record untouched;
            // any count other than two also fails before anything is read.
            if (cell == null) {
                throw new LuaBridgeException("key not found " + key);
            }
            // The row must have a record here, and the key must name both a cell and a record
            // field.
            row.table.setFieldAndNotify(key, value, false);
            cell.load(row.table);
            row.owner.getScreen().p_();
        } else {
            throw new LuaBridgeException("invalid parm count" + type);
        }
    }
}
