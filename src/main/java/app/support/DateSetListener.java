/*
 * Writes the picked year, month and day into the shared calendar.
 */
package app.support;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
	private int mode;
	private Calendar calendar;
	
	/** Constructor */
	DateSetListener(final int mode, final Calendar calendar) {
		this.mode = mode;
		this.calendar = calendar;
	}	
		
	@Override
	public final void onDateSet(final DatePicker suppliedDatePicker, final int suppliedYear, final int month, final int dayOfMonth) {
		// Outside mode 13, clear() wipes every field first, so the time of day falls back to
		// midnight; mode 13 keeps the calendar's existing hour and minute.
		if (this.mode != 13) {
			this.calendar.clear();
		}		
		this.calendar.set(Calendar.YEAR, suppliedYear);
		this.calendar.set(Calendar.MONTH, month);
		this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	}
}
