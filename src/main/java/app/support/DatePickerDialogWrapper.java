/*
 * Date picker dialog that, after its normal click handling, also runs the given click listener
 * when the positive button is pressed.
 */
package app.support;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

final class DatePickerDialogWrapper extends DatePickerDialog
{
	private android.view.View.OnClickListener clickListener;

	/** Constructor */
	DatePickerDialogWrapper(final Context context, final OnDateSetListener listener, final int year, final int monthOfYear, final int dayOfMonth, final View.OnClickListener runnable) {
		super(context,listener, year, monthOfYear, dayOfMonth);
		this.clickListener = runnable;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		super.onClick(dialog, which);
		// -1 is DialogInterface.BUTTON_POSITIVE; other buttons get only the parent's handling,
		// which ran first so the date-set listener could update the calendar.
		if (which == -1) {
			this.clickListener.onClick(null);
		}	
	}
}
