/*
 * Lua-callable read of one named column from the bound row, taking exactly one argument.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetColumnHandler extends ArgFunction
{
    private Row row;
    private String methodName;

    GetColumnHandler( Row row, String methodName )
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
        String colname = arg.nextString();
        // Throws for an empty or unknown name, and returns byte-array values wrapped as
        // BinaryChunk.
        setValue( row.getFieldChecked(colname) );
    }
}
