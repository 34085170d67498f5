/*
 * Script-callable function with no arguments that works on the app's screen stack. If the top
 * screen is a SyncScreen, it is closed first and the new top is read. When that screen is a
 * DataHost, popUntil is called with it. An IllegalArgumentException from these calls is logged at
 * info level, and other exceptions propagate.
 */
package app.screen;

import app.MapApp;
import app.combo.MainMenu;
import app.forms.SyncScreen;
import app.listener.DataHost;
import app.log.AppLogger;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class PopScreenFunction extends ArgFunction {

    private String name;
    
	PopScreenFunction(String name) {
        this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {
		
        int numArgs = args.getTop();
        
        if(numArgs != 0) {
            throw new LuaBridgeException("invalid parm count" + this.name);
        }

        try {
        	MainMenu ms = MapApp.getInstance().peekScreen();  
        	
        	if(ms instanceof SyncScreen) {
        		((SyncScreen)ms).closeScreen();
        		// The top is read again because closeScreen may change it, and the check below
        		// must use the screen now on top.
        		ms = MapApp.getInstance().peekScreen();
        	}
        	
        	
        	if(ms != null && ms instanceof DataHost) {
        		MapApp.getInstance().popUntil(ms);
        		MapApp.getInstance().peekScreen();
        	}     	
		} catch (IllegalArgumentException e) {
			AppLogger.logInfo("Failed to pop screen. " + e.getMessage());
		} 		
    }
}
