/*
 * Root script object for an app. It holds the AppInstance only through a weak reference and
 * answers member lookups by name. It hands out views of forms, tables and sync rules, and script
 * functions that act on the app. Each helper receives this object rather than the app and fetches
 * the app through get() when it runs. Most accessors cast get() without a null check; getForm
 * instead returns null once the app is gone.
 */
package app.database;

import listeners.ListenerBinding;
import app.listener.DataHost;
import java.lang.ref.WeakReference;
import lua.bridge.Indexable;
import lua.bridge.Member;

public final class WeakScriptable extends WeakReference implements Indexable
{
    /**
     * Package-private; code outside the package goes through wrap.
     */
    WeakScriptable( AppInstance app )
    {
        super( app );
    }

    /**
     * Gets or creates the app for the document and wraps it. Only a weak reference is kept, so the
     * app stays reachable only while something else holds it.
     */
    public static WeakScriptable wrap( final DocumentRef knowledge )
    {
        final AppInstance app = AppInstance.getOrCreate( knowledge );
        return new WeakScriptable( app );
    }

    /**
     * Positional access is not supported and always gives null.
     */
    @Override
    public Member memberAt( int index )
    {
        return null;
    }

    public final DataHost getGlobals( )
    {
        return ( ( AppInstance )get( ) ).getRootScreen( );
    }

    public final DataHost getGlobal( final String name )
    {
        return ( ( AppInstance )get( ) ).getScreen( name );
    }

    /**
     * The name comes from the static lookup on the given document, not from the held app; the
     * result of get() is discarded.
     */
    public final String getFormName( DocumentRef knowledge )
    {
        get( );
        return AppInstance.getInitialScreen( knowledge );
    }

    /**
     * The only accessor that checks for a collected app; it returns null rather than throwing, and
     * the run-rule functions then fail when they use that null.
     */
    public final DocumentRef getForm( )
    {
        return get( ) == null ? null : ( ( AppInstance )get( ) ).getHandle( );
    }

    /**
     * Resolves a table through the app's findPage; TablesScriptable uses this for its name
     * lookups.
     */
    public final DataTable getTable( final String name )
    {
        return ( ( AppInstance )get( ) ).findPage( name );
    }

    /**
     * Names are exact and case-sensitive. Each lookup builds a new wrapper or function object, and
     * an unknown name gives null.
     */
    @Override
    public Member memberNamed( final String memberName )
    {
        // The views forms, tables and synchrules are wrapped as enumerable values. The script
        // functions are wrapped as object values, and each carries the member name it reports in
        // its error messages.
        if ( memberName.equals( "forms" ) )
        {
            FormsScriptable scr = new FormsScriptable( this );
            return ListenerBinding.enumValue( memberName, scr, null );
        }
        if ( memberName.equals( "tables" ) )
        {
            TablesScriptable scr = new TablesScriptable( this );
            return ListenerBinding.enumValue( memberName, scr, null );
        }
        if ( memberName.equals( "synchrules" ) )
        {
            // The rules view receives the document from getForm() at lookup time, which is null if
            // the app has been collected.
            SynchRulesScriptable scr = new SynchRulesScriptable( getForm( ) );
            return ListenerBinding.enumValue( memberName, scr, null );
        }
        if ( memberName.equals( "runSynchRule" ) )
            return ListenerBinding.objectValue( memberName,
                new RunSynchRuleFunction( this, memberName ) );
        if ( memberName.equals( "runSynchRuleAfterDelay" ) )
            return ListenerBinding.objectValue( memberName,
                new RunSynchRuleAfterDelayFunction( this, memberName ) );
        if ( memberName.equals( "runTimedScript" ) )
            return ListenerBinding.objectValue( memberName,
                new RunTimedScriptFunction( this, memberName ) );
        if ( memberName.equals( "stopTimedScript" ) )
            return ListenerBinding.objectValue( memberName,
                new StopTimedScriptFunction( this, memberName ) );
        // The flag is read at lookup time, so a script holds a value that does not change when the
        // timer later starts or stops.
        if ( memberName.equals( "timedScriptRunning" ) )
            return ListenerBinding.booleanValue( memberName,
                ( ( AppInstance )get( ) ).isTimerRunning( ), null );
        if ( memberName.equals( "runFindRule" ) )
            return ListenerBinding.objectValue( memberName,
                new RunFindRuleFunction( this, memberName ) );
        // The bridge reports an unknown name.
        return null;
    }

    /**
     * Reports only the names forms and tables; the other names that memberNamed accepts are not
     * listed.
     */
    @Override
    public String typeName( )
    {
        return "forms,tables";
    }
}
