/*
 * Calls r_ on the open SyncScreen; showLog posts it after swapping views.
 */
package app.forms;

final class RefreshTask implements Runnable
{
	public void run()
	{
		if (SyncScreen.instance != null)
		{
			SyncScreen.instance.r_();
		}
	}
}
