package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Marks the row and all its ancestor rows as touched.
 */
final class TouchHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    TouchHandler(Row row, String methodName)
    {
        this.row = row;
        this.methodName = methodName;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        if (arg.getTop() != 0)
        {
            throw new LuaBridgeException("invalid parm count" + methodName);
        }

        // touch this row
        row.touchLastSynch();

        // touch every ancestor row
        Row top = row.getTable().getParentRow();
        // Each step stamps and journals the current time. The walk ends at the first table without
        // a parent row, so the root row is touched last.
        while( top != null )
        {
            top.touchLastSynch();
            top = top.getTable().getParentRow();
        }
        setBoolean(true);
    }
}
