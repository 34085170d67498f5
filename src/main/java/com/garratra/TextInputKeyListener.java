/*
 * Key listener for the text input activity that calls returnResultAndFinish and consumes the key
 * in two cases. These are enter pressed down while imeFlags is exactly 65536, and a back key event
 * that is not a repeat.
 */
package com.garratra;

import android.view.KeyEvent;
import android.view.View;

final class TextInputKeyListener implements View.OnKeyListener
{
	private SeregonTextInputActivity activity;
	private int imeFlags;

	TextInputKeyListener(SeregonTextInputActivity activity, int imeFlags)
	{
		this.activity = activity;
		this.imeFlags = imeFlags;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event)
	{
		//either enter key or back happens
		boolean eaten = false;
		// The back test checks the key code and repeat count only, so holding back fires once, and
		// the event's action is not checked.
		if ((imeFlags == 65536 && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) ||
				(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0))
		{
			eaten = true;
			activity.returnResultAndFinish();
		}
		return eaten;
	}
}
