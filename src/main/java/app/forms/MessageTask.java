/*
 * Hands its message to SyncScreen.appendLog; SyncScreen.reportError posts it.
 */
package app.forms;

final class MessageTask implements Runnable
{
	private String message;
	
	MessageTask(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		SyncScreen.appendLog(message);
	}
}
