/*
 * Runs through MapApp.runOnUi when SyncScreen.finish reports the end of a sync. If the screen is
 * not already closing, a successful run with no reported failure closes it. Otherwise the message
 * is logged, a Close button a quarter of the screen width is inserted at index 0 of contentPanel,
 * ahead of the log, and the log view is shown if it is not already. In both branches closing is
 * then set, so the back commands close without asking.
 */
package app.forms;

import app.combo.CenteredRowLayout;
import app.ui.BorderStyles;

import com.sun.lwuit.a_2;
import com.sun.lwuit.h_2;

final class CompleteTask implements Runnable
{
	private boolean success;
	private String message;
	
	CompleteTask(boolean success, String message)
	{
		this.success = success;
		this.message = message;
	}
	
	public void run()
	{
		SyncScreen instance = SyncScreen.instance;
		if (instance != null)
		{
			if (!instance.closing)
			{
				if (!instance.failed && success)
				{	
					instance.closeScreen();
				}
				else
				{
					SyncScreen.appendLog(
						message);
					
					instance.closeButton = new a_2("Close");
					BorderStyles.applyStyle(instance.closeButton);
					
					instance.closeButton.g(instance.width / 4);
					instance.closeButton.d(4);
					instance.closeButton.a(instance);
					
					h_2 buttonPanel;
						
					//
					// Add close button
					//
					buttonPanel = new h_2();
					buttonPanel.a(
						new CenteredRowLayout());
					
					buttonPanel.f(instance.closeButton);
					instance.contentPanel.a(0, buttonPanel);
					if (!instance.showingLog)
					{
						instance.showLog();
					}
				}
			
				instance.closing = true;
			}
		}
	}
}
