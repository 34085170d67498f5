/*
 * Script function that reads one boolean argument and passes it to setDeleted on the bound row's
 * underlying Row record.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class DeletedFunction extends ArgFunction {

    private GridRow row;

    DeletedFunction(GridRow row) {this.row = row; }

    public final void invoke(ArgReader in) throws LuaBridgeException {
        row.table.setDeleted(in.nextBoolean());
    }
}
