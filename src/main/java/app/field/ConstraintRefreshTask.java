/*
 * Runnable posted to the UI thread when a constraint source field changes. It reloads the field's
 * choices under the form's busy flag, which the finally block always clears. It then reapplies the
 * stored value2. When the resulting value object differs from the one read before the reload, the
 * task stores it and triggers selection action 2. Exceptions are only logged.
 */
package app.field;

import app.combo.MenuHost;
import app.log.AppLogger;

final class ConstraintRefreshTask implements Runnable
{

    private LookupChoiceField field;
    private MenuHost form;

    ConstraintRefreshTask(LookupChoiceField owner, MenuHost ras)
    {
        field = owner;
        form = ras;
    }

    @Override
    public final void run()
    {
        try
        {
            Object value = field.getValue();


                form.setBusy(true);

                try
                {
                    field.reset();

                    field.setValue(field.value2);
                }
                finally
                {
                    form.setBusy(false);
                }

                Object value2 = field.getValue();

                // The test compares references, not string contents.
                if (value != value2)
                {
                    field.value2 = value2;
                    field.model.select(2);
                }
             
        }
        catch (Exception e)
        {
            AppLogger.logAndSend("exception in refreshconstrain");
        }
    }
}
