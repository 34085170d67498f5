/*
 * Returns the ID of the default Calendar's time zone as a string, ignoring any arguments.
 */
package app.jsbridge;

import java.util.Calendar;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class GetTimeZoneCommand extends ArgFunction {
    @Override
    final public void invoke(ArgReader argReader) {
        Calendar calendar = Calendar.getInstance();
        setValue(calendar.getTimeZone().getID());
    }
}
