/*
 * Time picker dialog in 12-hour view that, after normal click handling, also runs the given click
 * listener on the positive button.
 */
package app.support;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class TimePickerDialogWrapper extends TimePickerDialog
{
	private View.OnClickListener clickListener;
	
	/** Constructor */
	TimePickerDialogWrapper(final Context context, final OnTimeSetListener listener, final int hourOfDay, final int minute, final View.OnClickListener runnable) {
		super(context, listener, hourOfDay, minute, false);
		this.clickListener = runnable;
	}

	@Override
	public final void onClick(final DialogInterface d, final int which) {
		// The parent runs first, so the time-set listener can update the calendar before the click
		// listener copies it.
		super.onClick(d, which);
		if (which == -1) {
			this.clickListener.onClick(null);
		}
	}
}
