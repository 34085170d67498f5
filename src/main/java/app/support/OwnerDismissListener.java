/*
 * Ends a picker request when its dialog is dismissed: calls the owner's a(false) and c(), then
 * sets done[0] and notifies waiters, at most once.
 */
package app.support;

import android.content.DialogInterface;

final class OwnerDismissListener implements DialogInterface.OnDismissListener
{
	private DateTimePickerTask task;
	
	/** Constructor */
	OwnerDismissListener(final DateTimePickerTask t) {
		this.task = t;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		this.task.owner.a(false);
		this.task.owner.c();
		synchronized (this.task.done) {
			if (!this.task.done[0]) {
				this.task.done[0] = true;
				this.task.done.notify();
			}
		}
	}
}
