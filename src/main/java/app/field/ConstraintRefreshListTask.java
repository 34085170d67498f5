/*
 * Runnable posted to the UI thread by LookupChoiceField.refreshConstraint for a field that takes
 * its list from a parent field. It reloads the field's choices and reapplies the last value passed
 * to setValue. The form is marked busy for that work and always released in the finally block.
 * When the value afterwards is a different object, the task records it and triggers selection
 * action 1. Any exception is logged rather than rethrown.
 */
package app.field;

import app.combo.MenuHost;
import app.log.AppLogger;

final class ConstraintRefreshListTask implements Runnable
{

    private LookupChoiceField field;
    private MenuHost form;

    ConstraintRefreshListTask(LookupChoiceField owner, MenuHost ras)
    {
        field = owner;
        form = ras;
    }

    @Override
    public final void run()
    {
        try
        {
            // The value is captured before reset so that the change check below can compare it
            // with the reloaded value.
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

                // The test compares object references, so two equal strings held in different
                // objects also count as a change.
                if (value != value2)
                {
                    field.value2 = value2;


                    field.model.select(1);
                }
             
        }
        catch (Exception e)
        {
            AppLogger.logAndSend("exception in refreshconstrain");
        }
    }
}
