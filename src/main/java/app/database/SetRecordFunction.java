/*
 * Script function that takes one row object, inserts it into the table under the row's own
 * primary-key value, and then asks the row to refresh its parent.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetRecordFunction extends ArgFunction
{
    private DataTable table;
    private String name;

    SetRecordFunction( final DataTable table, final String name )
    {
        this.table = table;
        this.name = name;
    }

    @Override
    public final void invoke( ArgReader reader ) throws LuaBridgeException
    {
        if ( reader.getTop( ) != 1 )
            throw new LuaBridgeException( "invalid parm count" + name );
        // An argument that is not a Row throws ClassCastException, which is not wrapped as a
        // bridge error.
        Row pr = ( Row )reader.nextObject( );
        this.table.insertRow( pr, pr.getPkValue( ) );
        pr.refreshParent( );
    }
}
