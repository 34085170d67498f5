package app.screen;

import app.MapApp;
import app.log.AppLogger;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class RemoveTabFunction extends ArgFunction {

	final DataBindScreen owner;
    private String name;
    
	RemoveTabFunction(DataBindScreen owner, String name) {
		this.owner = owner;
        this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

        int numArgs = args.getTop();

        if(numArgs != 1) {
            throw new LuaBridgeException("invalid parm count" + this.name);
        }

        int ndx = args.nextInt();
        
        // The index goes to onTabSelected, directly on the event thread or otherwise through
        // invokeOnUi. Failures on the event thread are logged.
        if(MapApp.isEventThread()) {
        	
        	try {
				this.owner.onTabSelected(ndx);
			} catch (Exception e) {
				AppLogger.logError("tab select failed " + this.name, e);
			}
        	
        } else {
        	MapApp.invokeOnUi(new RemoveTabTask(this, ndx)); 
        }
        
    }
}
