/*
 * Appends its message to the sync log and also stores it as lastMessage, which ProgressScreen
 * draws under the title.
 */
package app.forms;

final class StatusTask implements Runnable
{
	private String message;
	
	StatusTask(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		if (SyncScreen.instance != null)
		{
			SyncScreen.appendLog(message);
			SyncScreen.instance.lastMessage = message;
		}
	}
}
