/*
 * Empty runnable that SyncScreen.flushPending posts through MapApp.runOnUi.
 */
package app.forms;

final class NoOpTask implements Runnable
{
	public void run()
	{
	}
}
