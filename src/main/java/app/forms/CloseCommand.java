/*
 * Follows the same decision tree as BackCommand, but acts on the current SyncScreen.instance
 * rather than a stored screen, and does nothing when no sync screen is open.
 */
package app.forms;

import app.actions.BaseCommand;
import app.combo.Dialog;
import app.sync.SynchQueue;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

final class CloseCommand extends BaseCommand
{
    CloseCommand(String label)
    {
        super(label, false, (byte) 0);
    }
    
    public void run()
    {
    	SyncScreen result = SyncScreen.instance;
    	if (result != null)
    	{
	        if (result.closing)
	        {
				SyncScreen.cancel();
	        }
	        else if (result.mode == 0)
	        {
				if (Dialog.askDialog(12,
					SeregonMapActivity.e_3.getString(R.string.Doyouwanttocancelsynch)) == 1)
				{
					if (SynchQueue.cancel())
					{
						// cancelRequested must be set before closeScreen, because closeScreen sets
						// SyncScreen.instance to null and any later access through it would have
						// no screen.
						SyncScreen.instance.cancelRequested = true;
						SyncScreen.instance.closeScreen();
					}
					else
					{
						Dialog.showMessage("Synch cannot be cancelled.");
					}
				}
	        }
	       else if (result.mode == 2)
	        {
	        	SyncScreen.instance.closeScreen();
	        }
	        else if (result.mode == 1)
	        {
				if (Dialog.askDialog(12,"Send to Background?") == 1)
				{
					SyncScreen.instance.closeScreen();
				}        
	        }
	    }
    }
}
