package app.screen;

import app.MapApp;
import app.log.AppLogger;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetHiddenFunction extends ArgFunction {

	final DataBindScreen owner;
    private String name;
    
	SetHiddenFunction(DataBindScreen owner, String name) {
		this.owner = owner;
        this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

        int numArgs = args.getTop();

        if(numArgs != 2) {
            throw new LuaBridgeException("invalid parm count" + this.name);
        }
        
        int ndx = args.nextInt();
        boolean flag = args.nextBoolean();
        
        // The flag reaches setTabEnabled unchanged. On the event thread it runs at once, otherwise
        // through invokeOnUi; on the event thread, exceptions are logged.
        if(MapApp.isEventThread()) {
        	
        	try {
				this.owner.setTabEnabled(ndx, flag);
			} catch (Exception e) {
				AppLogger.logError("setTabEnabled failed " + this.name, e);
			}
        	
        } else {
        	MapApp.invokeOnUi(new SetHiddenTask(this, ndx, flag)); 
        }
    }
}
