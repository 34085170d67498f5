package app.forms;

/**
 * Prepends the text with no newline, so status dots gather on one line.
 */
final class LogTask implements Runnable
{
	private String message;
	
	LogTask(String message)
	{
		this.message = message;
	}
	
	public void run()
	{
		if (SyncScreen.instance !=  null)
		{
			String old = 
				SyncScreen.instance.logForm.h();
			
			SyncScreen.instance.logForm.e(message + old);
			SyncScreen.instance.
				r_();
		}
	}
}
