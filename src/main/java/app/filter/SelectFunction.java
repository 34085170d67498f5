/*
 * Script function that takes no arguments, asks the row's owner to select the row's index and
 * returns true. Any argument raises a bridge exception naming the member.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SelectFunction extends ArgFunction {

    private GridRow row;
    private String type;
    SelectFunction(GridRow row, String type) {this.row = row; this.type = type; }

    public final void invoke(ArgReader in)
            throws LuaBridgeException {
        int inCount = in.getTop();
        if (inCount == 0) {
            row.owner.select(row.rowIndex);
            setBoolean(true);
        } else {
            throw new LuaBridgeException("invalid parm count" + type);
        }
    }
}
