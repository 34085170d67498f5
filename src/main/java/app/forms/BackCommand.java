/*
 * Command behind the sync screen's BACK softkey. What it does depends on whether its screen is
 * already closing and on its mode. Once closing, it closes through SyncScreen.cancel. In mode 0 it
 * asks for confirmation and, only if SynchQueue.cancel succeeds, marks the cancel and closes. Mode
 * 2 closes at once, and mode 1 asks "Send to Background?" before closing.
 */
package app.forms;

import app.actions.BaseCommand;
import app.combo.Dialog;
import app.sync.SynchQueue;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

final class BackCommand extends BaseCommand
{
	private SyncScreen syncScreen;
	
	BackCommand(SyncScreen parent,String title) 
	{
		super(title, false, (byte) 0);
		syncScreen = parent;
	}
	
	public void run()
	{
		if (syncScreen.closing)
		{
			SyncScreen.cancel();
		}
		else if (syncScreen.mode == 0)
		{
			if (Dialog.askDialog(12,
				SeregonMapActivity.e_3.getString(R.string.Doyouwanttocancelsynch)) == 1)
			{
				if (SynchQueue.cancel())
				{
					syncScreen.cancelRequested = true;
					syncScreen.closeScreen();
				}
				else
				{
					Dialog.showMessage("Synch cannot be cancelled.");
				}
			}
		}
		else if (syncScreen.mode == 2)
		{
			syncScreen.closeScreen();
		}
		else if (syncScreen.mode == 1)
		{
			if (Dialog.askDialog(12,"Send to Background?") == 1)
			{
				syncScreen.closeScreen();
			}
		}
	}
}
