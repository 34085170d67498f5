/*
 * Zero-argument script function that asks the table for its next new key and returns a row that
 * the table creates under that key.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Script function that creates a table row under the next new key.
 */
final class GetValueFunction extends ArgFunction
{
    private DataTable table;
    private String name;

    GetValueFunction( final DataTable table, final String name )
    {
        this.table = table;
        this.name = name;
    }

    @Override
    public final void invoke( ArgReader reader ) throws LuaBridgeException
    {
        // Any argument makes the call fail, and the registered name is appended to the message.
        if ( reader.getTop( ) != 0 )
            throw new LuaBridgeException( "invalid parm count" + name );
        // The key is obtained from the table first, so the script never chooses the key of the row
        // it gets back.
        String pageName = table.nextNewKey( );
        setValue( table.createRow( pageName ) );
    }
}
