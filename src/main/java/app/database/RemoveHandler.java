/*
 * Lua-callable remove that takes no arguments: it drops the bound row from its table by key and
 * returns true.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class RemoveHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    RemoveHandler(Row row, String methodName)
    {
        this.row = row;
        this.methodName = methodName;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        if ( arg.getTop() != 0 )
        {
            throw new LuaBridgeException("invalid parm count" + methodName);
        }
        row.getTable().removeRowByKey(row.getPkValue());
        // With the table link cleared, getTable on this row returns null from now on.
        row.table = null;
        setBoolean(true);
    }
}
