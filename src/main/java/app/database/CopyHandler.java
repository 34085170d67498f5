/*
 * Lua-callable copy that takes no arguments and returns a new row in the same table under a fresh
 * key; passing a null template makes every column get copied.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class CopyHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    CopyHandler(Row row, String methodName)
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
        setValue(row.createChildRow((Row)null));
    }
}
