/*
 * Lua-callable copy that takes exactly one argument, a template row, and returns a new row in the
 * same table under a fresh key.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class DeepCopyHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    DeepCopyHandler(Row row, String methodName)
    {
        this.row = row;
        this.methodName = methodName;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        if ( arg.getTop() != 1 )
        {
            throw new LuaBridgeException("invalid parm count" + methodName);
        }
        // A template field named <table>.copy_<column> set to "0" leaves that column out; any
        // other value, or no value, copies it.
        Row columnTemplate = (Row)arg.nextObject();
        setValue(row.createChildRow(columnTemplate));
    }
}
