/*
 * Lua-callable write of one column: it takes a column name and a value, turns the value into a
 * string, raw bytes or null, and stores it through setFieldAndNotify with listener notification
 * on.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.BinaryChunk;
import lua.bridge.LuaBridgeException;

final class SetColumnHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    SetColumnHandler( Row row, String methodName )
    {
        this.row = row;
        this.methodName = methodName;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        if ( arg.getTop() != 2 )
        {
            throw new LuaBridgeException("invalid parm count" + methodName);
        }

        // Always true here, so every write dispatches to listeners.
        boolean notifyListeners = true;
        Object value;
        String colname = arg.nextString();
        // A non-null type selects the string path; a null type reads the argument as an object
        // instead.
        if ( arg.getType() != null )
        {
            // a nil argument clears the column
            if ( arg.getType() != b.a.d.g.class )
            {
                value = arg.nextString();
            }
            else
            {
                value = null;
            }
        }
        else
        {
            Object o = arg.nextObject();
            if ( o != null )
            {
                // Binary chunks are stored as their bytes rather than as text, and the call ends
                // early.
                if ( o instanceof BinaryChunk )
                {
                    value = ((BinaryChunk)o).getBytes();
                    row.setFieldAndNotify(colname, value, notifyListeners);
                    return;
                }

                // other values are stored as text
                value = o.toString();
            }
            else
            {
                value = null;
            }
        }

        row.setFieldAndNotify(colname, value, notifyListeners);
    }
}
