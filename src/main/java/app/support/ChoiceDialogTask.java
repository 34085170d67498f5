/*
 * Shows a non-cancelable alert with the message and up to three buttons. All buttons share one
 * ChoiceClickListener, which writes the chosen button's a() value to result[0] and sets done.
 */
package app.support;

import android.app.AlertDialog;

import com.garratra.SeregonMapActivity;
import com.sun.lwuit.e_2;

/**
 * Shows a message with one to three buttons: buttons[0] is positive, buttons[1] negative and
 * buttons[2] neutral.
 */
final class ChoiceDialogTask implements Runnable
{
	final int[] result;
	final e_2[] buttons;
	final boolean[] done;
	private String message;
	
	/** Constructor */
	ChoiceDialogTask(final int[] result, final e_2[] buttons, final boolean[] done, final String message) {
		this.result = result;
		this.buttons = buttons;
		this.done = done;
		this.message = message;
	}	
	
	@Override
	public final void run() {
		final ChoiceClickListener clickListener = new ChoiceClickListener(this);
		
		final AlertDialog.Builder dlgAlert = new AlertDialog.Builder(SeregonMapActivity.e_3);		
		dlgAlert.setMessage(this.message);
				
		// With no back-button cancel, only a button click closes the dialog, and that click is
		// what sets done[0] for a waiting thread.
		dlgAlert.setCancelable(false);
		dlgAlert.setPositiveButton(this.buttons[0].toString(), clickListener);
		if (this.buttons.length > 1) {
			dlgAlert.setNegativeButton(this.buttons[1].toString(), clickListener);
		}
		if (this.buttons.length > 2) {
			dlgAlert.setNeutralButton(this.buttons[2].toString(), clickListener);
		}
		dlgAlert.create().show();
	}
}
