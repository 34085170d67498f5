/*
 * Timer task that fires a timed script. If the app is still reachable, it cancels the app's timer
 * and then posts a TimedScriptCallback so the script runs on the UI thread. If the app has been
 * collected, nothing runs.
 */
package app.database;

import app.MapApp;
import app.actions.ItemState;
import app.expr.ScriptRunner;
import java.util.TimerTask;

final class TimedScriptTask extends TimerTask
{
    /**
     * Package-visible, together with context, so that TimedScriptCallback can read them.
     */
    final ScriptRunner script;
    final ItemState context;
    private WeakScriptable formRef;
    TimedScriptTask(final WeakScriptable formRef,
            final ScriptRunner script, final ItemState context)
    {
        this.formRef = formRef;
        this.script = script;
        this.context = context;
    }

    @Override
    public final void run()
    {
        AppInstance app = ( AppInstance ) formRef.get();
        if(app!=null)
        {
            // The timer is cancelled before the script is posted, so it is already stopped by the
            // time the script runs.
            app.cancelTimer();
            MapApp.runOnUi(new TimedScriptCallback(this));
        }
    }
}
