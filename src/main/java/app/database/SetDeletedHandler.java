/*
 * Lua setter behind the row's deleted member; the boolean goes to Row.setDeleted, which drops a
 * new row outright or flags an existing one.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetDeletedHandler extends ArgFunction
{
    private Row row;

    SetDeletedHandler(Row row)
    {
        this.row = row;
    }

    @Override
    public final void invoke( ArgReader arg ) throws LuaBridgeException
    {
        boolean value = arg.nextBoolean();
        row.setDeleted( value );
    }
}
