package com.garratra;

import android.view.KeyEvent;
import android.widget.TextView;

final class TextInputEditorListener implements TextView.OnEditorActionListener
{
	private SeregonTextInputActivity activity;

	TextInputEditorListener(SeregonTextInputActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// A null event, as sent for IME action buttons, also counts as an editor action and
		// finishes the activity.
		boolean eaten = true;
		// An enter key is not consumed,
		// any other editor action returns the result.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			eaten = false;
		}
		else
		{
			activity.returnResultAndFinish();
		}
		return eaten;
	}
}
