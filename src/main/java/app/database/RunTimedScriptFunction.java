/*
 * Script function runTimedScript(seconds, script) that refuses to start while the app's timer is
 * running. Otherwise it wraps the script text in a ScriptRunner together with an item state that
 * points back to this form, and schedules a TimedScriptTask on the app to run the script once
 * after the delay.
 */
package app.database;

import app.actions.ItemState;
import app.expr.ScriptRunner;
import app.form.ScriptInfo;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * runTimedScript: schedules a script to run once after a delay in seconds.
 */
final class RunTimedScriptFunction extends ArgFunction
{
    private String name;
    private WeakScriptable form;

    RunTimedScriptFunction(final WeakScriptable form, final String name)
    {
        this.form = form;
        this.name = name;
    }

    @Override
    public final void invoke(ArgReader reader) throws LuaBridgeException
    {
        if ( reader.getTop() != 2)
            throw new LuaBridgeException("invalid parm count" + name);
        AppInstance app = ( AppInstance )(form.get());
        // Only one timed script can be pending at a time; a second call fails rather than
        // replacing the first.
        if (app.isTimerRunning())
            throw new LuaBridgeException("timed script already running");
        // Arguments are read in order, delay first and then script text. Seconds become
        // milliseconds, e.g. 5 gives 5000. The product is computed as an int before it widens to
        // long, so delays above 2147483 seconds overflow.
        long delay = reader.nextInt()* 1000;
        // The state carries only the weak form reference; all its other fields are null.
        ItemState st = new ItemState(null, null, form, null, null);
        ScriptInfo inf = new ScriptInfo(reader.nextString(), 0, "timedscript");
        ScriptRunner scr = new ScriptRunner(inf, "timedscript");
        app.schedule(new TimedScriptTask(form, scr, st), delay);
    }
}
