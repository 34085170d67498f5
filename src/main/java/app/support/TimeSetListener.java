/*
 * Writes the picked hour and minute into the shared calendar, leaving the date fields as they are.
 */
package app.support;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
	private Calendar calendar;
	
	/** Constructor */
	TimeSetListener(final Calendar calendar) {
		this.calendar = calendar;
	}
	
	@Override
	public final void onTimeSet(final TimePicker v, final int hourOfDay, final int minute) {
		this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		this.calendar.set(Calendar.MINUTE, minute);
		// Seconds and milliseconds are zeroed so the stored time is an exact minute, e.g. 14:37
		// becomes 14:37:00.000.
		this.calendar.set(Calendar.SECOND, 0);
		this.calendar.set(Calendar.MILLISECOND, 0);
	}
}
