/*
 * Opens the date and/or time pickers for one request and ties their listeners to shared arrays:
 * the click listener copies the calendar into result[0], and the owner dismiss listener sets
 * done[0] and notifies it. Mode 4 shows only the date picker and the time code only the time
 * picker. Any other mode shows the date picker, followed by the time picker when
 * DeviceHelper.showsTime reports that the format includes a time. An initialTime of Long.MIN_VALUE
 * means no starting value was given.
 */
package app.support;

import android.content.DialogInterface;

import app.form.ControlTypeCodes;

import com.garratra.AndroidLwuitImpl;

import java.util.Calendar;
import java.util.Date;

final class DateTimePickerTask implements Runnable
{
	final AndroidLwuitImpl owner;
	/**
	 * Single-element flag whose monitor is notified once it turns true.
	 */
	final boolean[] done;
	final long[] result;
	final Calendar calendar;
	private int mode;
	private long initialTime;
	private int formatCode;
	private String jDateTimeFormatName;

	/** Constructor */
	DateTimePickerTask(final AndroidLwuitImpl owner, final boolean[] done, final long[] result, final Calendar calendar, final int mode, final long initialTime, final int formatCode, final String jDateTimeFormatName) {
		this.owner = owner;
		this.done = done;
		this.result = result;
		this.calendar = calendar;
		this.mode = mode;
		this.initialTime = initialTime;
		this.formatCode = formatCode;
		this.jDateTimeFormatName = jDateTimeFormatName;
	}
	
	@Override
	public final void run() {
		final DialogInterface.OnDismissListener dismissListener = new OwnerDismissListener(this);
		final CalendarClickListener clickListener = new CalendarClickListener(this);
		
		if (this.mode == 4) {
			// With no initial time the calendar keeps whatever it held when passed in, unlike the
			// time branch, which falls back to now.
			if (this.initialTime != Long.MIN_VALUE) {
				this.calendar.setTime(new Date(this.initialTime));
			}		
			DeviceHelper.showDatePicker(this.mode, this.calendar, dismissListener, clickListener);
        }
		/* Date not required. */
		else if (this.mode == ControlTypeCodes.TIME_CODE) {
			if (this.initialTime != Long.MIN_VALUE) {
				this.calendar.setTime(new Date(this.initialTime));
			}
			else {
				this.calendar.setTime(new Date());
			}
		
			DeviceHelper.showTimePicker(this.calendar, dismissListener, clickListener);
		}
		else {
			/* Initialize with current date and time. */
			Calendar currentCal = Calendar.getInstance();		
			if (this.initialTime != Long.MIN_VALUE) {
				this.calendar.setTime(new Date(this.initialTime));
				currentCal.setTime(new Date(this.initialTime));
			}
		
			/* Chain the time picker after the date picker if required. */
			DialogInterface.OnDismissListener chainedListener;
			if (DeviceHelper.showsTime(this.formatCode, this.jDateTimeFormatName)) {
				chainedListener = new ChainedDismissListener(this, dismissListener, clickListener);
			}
			else {
				chainedListener = dismissListener;
			}
		
			DeviceHelper.showDatePicker(this.mode, this.calendar, chainedListener, clickListener);	
		}
	}
}
