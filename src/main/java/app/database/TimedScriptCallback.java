/*
 * Runnable posted to the UI thread that runs the task's script with the task's item state through
 * runStateAndCheck.
 */
package app.database;

final class TimedScriptCallback implements Runnable
{
    private TimedScriptTask task;

    TimedScriptCallback(TimedScriptTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.script.runStateAndCheck(task.context);
    }
}
