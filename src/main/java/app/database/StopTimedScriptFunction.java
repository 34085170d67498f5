/*
 * Zero-argument script function that cancels the app's pending timed script through cancelTimer,
 * acting as the counterpart of runTimedScript.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * stopTimedScript()
 */
final class StopTimedScriptFunction extends ArgFunction
{
    private String name;
    private WeakScriptable form;

    StopTimedScriptFunction(final WeakScriptable form, final String name)
    {
        this.form = form;
        this.name = name;
    }

    @Override
    public final void invoke(ArgReader reader) throws LuaBridgeException
    {
        // The cast of get() that follows has no null check, so calling this after the app has been
        // collected throws NullPointerException.
        if (reader.getTop()!=0)
            throw new LuaBridgeException("invalid parm count" + name);
        ( ( AppInstance )form.get() ).cancelTimer();
    }
}
