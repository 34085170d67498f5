/*
 * Prepends its message to the sync log with no separator, so successive status dots gather in
 * front of the newest line, then calls r_ on the screen.
 */
package app.forms;

final class LogTask implements Runnable
{
	private String message;
	
	LogTask(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		SyncScreen current = SyncScreen.instance;
		if (current !=  null)
		{
			String old = 
				current.logForm.h();
			
			current.logForm.e(message + old);
			current.
				r_();
		}
	}
}
