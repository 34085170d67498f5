/*
 * Stores the task calendar's current time in milliseconds into result[0]; the picker wrappers call
 * it with a null view when the positive button is pressed.
 */
package app.support;

import android.view.View;

final class CalendarClickListener implements View.OnClickListener
{
	private DateTimePickerTask task;
	
	/** Constructor */
	CalendarClickListener(final DateTimePickerTask t) {
		this.task = t;
	}
	
	@Override
	public final void onClick(final View view) {
		this.task.result[0] = this.task.calendar.getTimeInMillis(); 
	}
}
