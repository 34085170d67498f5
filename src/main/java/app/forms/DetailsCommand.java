/*
 * Command that switches the open SyncScreen, if there is one, from the clock to its log view.
 */
package app.forms;

import app.actions.BaseCommand;

final class DetailsCommand extends BaseCommand
{
	DetailsCommand(String title)
	{
		super(title, false, (byte) 0);
	}

	public final void run()
	{
		if (SyncScreen.instance != null)
		{
			SyncScreen.instance.showLog();
		}
	}
}
