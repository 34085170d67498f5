/*
 * Script function runSynchRuleAfterDelay(rule, delay) that reads the rule name and then the delay,
 * and asks the form's document to schedule that rule after the delay. Exactly two arguments are
 * needed, in that order. Any failure while reading them or scheduling becomes a bridge error
 * prefixed with the registered name.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * runSynchRuleAfterDelay(String name, delay)
 */
final class RunSynchRuleAfterDelayFunction extends ArgFunction
{
    private String name;
    private WeakScriptable form;

    RunSynchRuleAfterDelayFunction(final WeakScriptable form, final String name)
    {
        this.form = form;
        this.name = name;
    }

    @Override
    public final void invoke(ArgReader reader) throws LuaBridgeException
    {
        if ( reader.getTop( ) != 2)
            throw new LuaBridgeException("invalid parm count" + name);
        try
        {
            String ruleName = reader.nextString();
            int delay = reader.nextInt();
            // getForm() returns null once the app has been collected, and the resulting exception
            // is wrapped by the catch below.
            form.getForm().scheduleWithDelay(ruleName, delay);
        }
        catch (Exception e)
        {
            throw new LuaBridgeException(name + " " + e.getMessage());
        }
    }
}
