/*
 * Script function runSynchRule that schedules a named rule on the form's document. With one
 * argument it schedules at once; with two (name first, then delay) it schedules after the delay.
 * Other argument counts are rejected, and failures while reading or scheduling become bridge
 * errors.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * runSynchRule(String name) or runSynchRule(String name, int delay)
 */
final class RunSynchRuleFunction extends ArgFunction
{
    private String name;
    private WeakScriptable form;

    RunSynchRuleFunction( final WeakScriptable form, final String name )
    {
        this.form = form;
        this.name = name;
    }

    @Override
    public final void invoke( ArgReader reader ) throws LuaBridgeException
    {
        if ( reader.getTop( ) != 1 && reader.getTop( ) != 2 )
            throw new LuaBridgeException( "invalid parm count" + name );

        try
        {
            // One argument goes to schedule(); two arguments go to scheduleWithDelay(), the same
            // call that runSynchRuleAfterDelay makes.
            if ( reader.getTop( ) == 1 )
                form.getForm( ).schedule( reader.nextString( ) );
            else
            {
                String ruleName = reader.nextString( );
                int delay = reader.nextInt( );
                form.getForm( ).scheduleWithDelay( ruleName, delay );
            }
        }
        catch( Exception e )
        {
            // Unlike the delayed variant, this error message uses a fixed prefix rather than the
            // registered name.
            throw new LuaBridgeException( "runSynchRule " + e.getMessage( ) );
        }
    }
}
