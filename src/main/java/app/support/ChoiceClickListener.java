package app.support;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener
{
	private ChoiceDialogTask task;
	
	/** Constructor */
	ChoiceClickListener(final ChoiceDialogTask t) {
		this.task = t;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// -2 is DialogInterface.BUTTON_NEGATIVE and maps to buttons[1], -3 (BUTTON_NEUTRAL) to
		// buttons[2]; every other value maps to buttons[0].
		final int n = (which == -2) ? 1 : (which == -3) ? 2 : 0;
		this.task.result[0] = this.task.buttons[n].a();
		// The guard makes a second click notify nobody.
		synchronized (this.task.done) {
			if (!this.task.done[0]) {
				this.task.done[0] = true;
				this.task.done.notify();
			}
		}
	}
}
