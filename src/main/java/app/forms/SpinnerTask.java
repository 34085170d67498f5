/*
 * Advances ProgressScreen.hourOffset through 0..11, one step per run, then calls ac. SyncScreen
 * runs it every 83 ms.
 */
package app.forms;

import java.util.TimerTask;

final class SpinnerTask extends TimerTask
{
	private ProgressScreen screen;
	
	SpinnerTask(ProgressScreen screen)
	{
		this.screen = screen;
	}
	
	public void run()
	{
		screen.hourOffset += 1;
		screen.hourOffset %= 12;
		
		screen.ac();
	}
}
