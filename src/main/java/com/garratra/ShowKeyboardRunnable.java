/*
 * When run, asks the activity's input method service to show the soft keyboard for the given
 * EditText, with flags 0.
 */
package com.garratra;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * shows the soft keyboard for the input field
 */
final class ShowKeyboardRunnable implements Runnable
{
	private SeregonTextInputActivity activity;
	private EditText input;

	ShowKeyboardRunnable(SeregonTextInputActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}

	public final void run()
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
	}
}
