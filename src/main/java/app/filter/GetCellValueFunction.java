/*
 * Script function that takes exactly one key and returns the text of the row cell registered under
 * that key. An unknown key, or any other argument count, raises a bridge exception.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetCellValueFunction extends ArgFunction {

    private GridRow row;
    private String type;
    GetCellValueFunction(GridRow row, String type) { this.row = row; this.type = type; }

    public final void invoke(ArgReader in) throws LuaBridgeException {
        // The argument count comes from the stack top, so a call with no key or with two keys
        // falls to the else branch.
        int inCount = in.getTop();
        if (inCount == 1) {
            String key = in.nextString();
            ListCell cell = row.findCellByKey(key);
            if (cell == null) {
                throw new LuaBridgeException("key not found " + key);
            }
            setValue(cell.getText());
        } else {
            throw new LuaBridgeException("invalid parm count" + type);
        }
    }
}
