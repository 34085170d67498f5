/*
 * Makes the date picker's dismissal open the time picker on the same calendar. It hands over the
 * owner dismiss listener and the click listener, so completion is signalled only after the time
 * picker closes. It runs on every dismissal, cancel included.
 */
package app.support;

import android.content.DialogInterface;
import android.view.View;

final class ChainedDismissListener implements DialogInterface.OnDismissListener
{
	private DateTimePickerTask task;
	private DialogInterface.OnDismissListener runnable1;
	private View.OnClickListener runnable2;
	
	/** Constructor */
	ChainedDismissListener(final DateTimePickerTask t, final DialogInterface.OnDismissListener onDismissListener, final View.OnClickListener onClickListener) {
		this.task = t;
		this.runnable1 = onDismissListener;
		this.runnable2 = onClickListener;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog)
    {
		DeviceHelper.showTimePicker(this.task.calendar, this.runnable1, this.runnable2);
    }
}
