/*
 * Script function that clears its table when called; unlike the sibling functions, it does not
 * check how many arguments it was given.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class RefreshFunction extends ArgFunction
{
    private DataTable table;

    RefreshFunction( final DataTable table )
    {
        this.table = table;
    }

    @Override
    public final void invoke( ArgReader reader )
    {
        table.clear( );
    }
}
