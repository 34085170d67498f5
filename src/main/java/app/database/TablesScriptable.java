/*
 * Script-side view of an app's tables. A name lookup resolves the table through the owner's
 * getTable and wraps it as an enumerable value. typeName joins the keys of the app data's tables
 * map, and positional access gives null.
 */
package app.database;

import listeners.ListenerBinding;
import java.util.Enumeration;
import lua.bridge.Indexable;
import lua.bridge.Member;

final class TablesScriptable implements Indexable
{
    private WeakScriptable owner;

    TablesScriptable( final WeakScriptable owner )
    {
        this.owner = owner;
    }

    @Override
    public Member memberAt( int index )
    {
        return null;
    }

    @Override
    public Member memberNamed( String name )
    {
        // No existence check is made here; whatever getTable returns for the name is passed to the
        // wrapper.
        return ListenerBinding.enumValue( name, owner.getTable( name ), null );
    }

    @Override
    public String typeName( )
    {
        AppData data = ( ( AppData )owner.getForm( ).get( ) );
        String result = "";
        // Keys appear in the map's enumeration order, each followed by a comma; e.g. tables x and
        // y give "x,y," or "y,x,".
        for( Enumeration e = data.tables.keys( ); e.hasMoreElements( ); )
            result = result + ( String )e.nextElement( ) + ",";
        return result;
    }
}
