/*
 * Turns C2DM broadcasts into coded requests for the shared C2dmService. A REGISTRATION answer
 * becomes 104 with its error, 105 when unregistered, or otherwise 103 with the registration id. A
 * RECEIVE becomes 106 with the message extra.
 */
package com.garratra.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands what C2DM delivers to C2dmService: the answer to its REGISTER request and push messages.
 */
public final class C2dmReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		C2dmService service = C2dmService.getInstance();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()))
		{
			// The error is checked first, so a reply carrying both error and unregistered is
			// queued as 104.
			if (intent.getStringExtra("error") != null)
			{
				service.enqueue(104, intent.getStringExtra("error"));
			}
			else if (intent.getStringExtra("unregistered") != null)
			{
				service.enqueue(105, null);
			}
			else
			{
				service.enqueue(103, intent.getStringExtra("registration_id"));
			}
		}
		else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()))
		{
			service.enqueue(106, intent.getStringExtra("message"));
		}
	}
}
