/*
 * Script function runFindRule(rule) that serialises the records of the screen on top of the app's
 * stack to XML. It then asks the app to run the named find rule for this form's document against
 * that XML and returns the rule's boolean result. Exactly one argument is required.
 */
package app.database;

import app.MapApp;
import app.screen.DataBindScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * runFindRule(String name)
 */
final class RunFindRuleFunction extends ArgFunction
{
    private String name;
    private WeakScriptable form;

    RunFindRuleFunction( final WeakScriptable form, final String name )
    {
        this.form = form;
        this.name = name;
    }

    @Override
    public final void invoke( ArgReader reader ) throws LuaBridgeException
    {
        if ( reader.getTop( ) != 1 )
            throw new LuaBridgeException( "invalid parm count" + name );

        try
        {
            final MapApp app = MapApp.getInstance( );
            // The cast assumes the top screen is a DataBindScreen; any other screen throws
            // ClassCastException, which the catch below turns into a bridge error.
            final DataBindScreen sr = ( DataBindScreen )app.peekScreen( );
            final String values = sr.toXmlRecords( );
            final boolean val = app.runFindRule( reader.nextString( ),
                form.getForm( ), values );
            setBoolean( val );
        }
        catch( Exception e )
        {
            // Every failure, whether a bad cast, a bad argument or an error in the rule, sets
            // false and then raises a bridge error that carries the cause's message.
            setBoolean( false );
            throw new LuaBridgeException( "runFindRule " + e.getMessage( ) );
        }
    }
}
