/*
 * Starts the intent for a result with the given request code; if launching throws, it logs the
 * message and sets DeviceHelper's result to null. The Intent and request code are fixed at
 * construction.
 */
package app.support;

import android.content.Intent;

import app.log.AppLogger;

import com.sun.lwuit.impl.android.LWUITActivity;

final class StartActivityTask implements Runnable
{
	private Intent intent;
	private int requestCode;
	
	
	/** Constructor */
	StartActivityTask(final Intent i, final int rcode) {
		this.intent = i;
		this.requestCode = rcode;
	}
	
	@Override
	public final void run() {
    	try {
            LWUITActivity.d.startActivityForResult(this.intent, this.requestCode);
        }
        catch (Exception ex1) {
            AppLogger.logAndSend(ex1.getMessage());
            DeviceHelper.setResult((Object) null);
        }
	}
}
