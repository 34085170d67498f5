/*
 * Android platform implementation that records the most recently set-up instance in current and
 * converts dips to pixels. It also sends text entry through DeviceHelper.getTextInput and hands
 * l.a the typed text, or null when cancelled.
 */
package com.garratra;

import com.sun.lwuit.ac;
import com.sun.lwuit.ad;
import com.sun.lwuit.f_2;
import com.sun.lwuit.l;

import app.support.DeviceHelper;

public final class AndroidLwuitImpl extends com.sun.lwuit.impl.android.b_2
{
	public static AndroidLwuitImpl current = null;
	private Object target;

	private boolean initialized = false;

	/**
	 * Converts a size in density-independent pixels into pixels of this display, rounded.
	 */
	public static int lookupState(int dips)
	{
		float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: for example, 10 dips at
		// density 1.33 give 13.3 + 0.5 = 13.8, so 13.
		return (int) (dips * density + 0.5f);
	}

	@Override
	public void b()
	{
	}

	@Override
	public void c()
	{
	}

	/**
	 * release any resources
	 */
	public void releaseResources()
	{
		if (initialized)
		{
			l.a(target);
		}
		// The first call only sets the flag, and only later calls pass target to l.a.
		initialized = true;
	}

	@Override
	public void a(f_2 coreg, int triggerKeyCode, String text)
	{
		text = DeviceHelper.getTextInput(text, !(coreg instanceof ad), triggerKeyCode, coreg instanceof ac ? ((ac) coreg).o() : 0);
		if (text != null)
		{
			//is ok pressed
			l.a(coreg, text);
		}
		else
		{
			//cancelled
			l.a(coreg, null);
		}
	}

	@Override
	public void a(Object coreg)
	{
		current = this;
		this.target = coreg;
		super.a(coreg);
	}

	@Override
	public void a(boolean active)
	{
		super.a(active);
	}
}
