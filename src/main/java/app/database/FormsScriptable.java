/*
 * Script-side view of an app's screens. A name lookup resolves the screen through the weakly held
 * AppInstance and wraps it as an enumerable value for the bridge. typeName reports the app's
 * screen names, and positional lookup always gives null.
 */
package app.database;

import listeners.ListenerBinding;
import app.listener.DataHost;
import lua.bridge.Indexable;
import lua.bridge.Member;

final class FormsScriptable implements Indexable
{
    private WeakScriptable owner;

    FormsScriptable( final WeakScriptable owner )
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
        // The result of get() is cast without a null check, so the app must still be reachable
        // when a script reads a screen name.
        DataHost sc = ( ( AppInstance )owner.get( ) ).getScreenByName( name );
        return ListenerBinding.enumValue( name, sc, null );
    }

    @Override
    public String typeName( )
    {
        return ( ( AppInstance )owner.get( ) ).getScreenNames( );
    }
}
