/*
 * Script-side view of a document's sync rules. A name lookup loads the rule's Timer2 item and its
 * matching SyncRule rows from the document, and wraps both in SyncFunctions as an enumerable
 * value. typeName lists the labels of the app data's rules, and positional access gives null.
 */
package app.database;

import listeners.ListenerBinding;
import app.form.Timer2;
import app.jsbridge.SyncFunctions;
import app.log.AppLogger;
import lua.bridge.Indexable;
import lua.bridge.Member;

final class SynchRulesScriptable implements Indexable
{
    private DocumentRef synchRules;

    SynchRulesScriptable( final DocumentRef synchRules )
    {
        this.synchRules = synchRules;
    }

    @Override
    public Member memberAt( int index )
    {
        return null;
    }

    @Override
    public Member memberNamed( String name )
    {
        // Both loads must succeed before anything is wrapped; if either throws, the name is logged
        // and sent, and null is returned, which the bridge reports as an unknown name.
        Timer2 dc = null;
        SyncRule[] ra;
        try
        {
            dc = synchRules.loadItem( name );
            ra = synchRules.getMatchingRows( name );
        }
        catch( Exception e1 )
        {
            AppLogger.logAndSend( "synch rule name wrong: " + name );
            return null;
        }

        SyncFunctions scon = new SyncFunctions( dc, ra );
        return ListenerBinding.enumValue( name, scon, null );
    }

    @Override
    public String typeName( )
    {
        AppData data = ( ( AppData )synchRules.get( ) );
        String result = "";
        // Each label is followed by a comma, including the last one; e.g. labels a and b give
        // "a,b,", and no rules give an empty string.
        for( int i = 0; i < data.rules.length; i++ )
            result = result + data.rules[ i ].getLabel( ) + ",";
        return result;
    }
}
