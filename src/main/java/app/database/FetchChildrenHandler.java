/*
 * Lua setter behind the row's pkValue member: it reads a new key string and asks the row's table
 * to move the row from its current key to that one.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;
import java.util.Vector;

final class FetchChildrenHandler extends ArgFunction
{
    private Row row;

    FetchChildrenHandler(Row row)
    {
        this.row = row;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        String newKey = arg.nextString();
        Vector notifications = new Vector();
        row.getTable().changeRowPk(row, row.getPkValue(), newKey, notifications,
                true, true);
    }
}
