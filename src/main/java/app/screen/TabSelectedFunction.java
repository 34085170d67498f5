/*
 * Script-callable function taking one tab index. It calls showMe with true on the owner screen
 * only when the current screen's style get() returns the same object as the owner's app get(),
 * compared with ==. Otherwise nothing happens. A null current screen throws NullPointerException.
 */
package app.screen;

import app.MapApp;
import app.listener.DataHost;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class TabSelectedFunction extends ArgFunction {

	private DataBindScreen owner;
	private String paramName;

	TabSelectedFunction(DataBindScreen owner, String paramName) {
		this.owner = owner;
		this.paramName = paramName;	
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

		int numArgs = args.getTop();

		if(numArgs != 1) {
			throw new LuaBridgeException("invalid parm count" + this.paramName);
		}

		int index = args.nextInt();
		DataHost cs = MapApp.getInstance().getCurrentScreen();

		if(cs.getStyle().get() == this.owner.app.get()) {
			this.owner.showMe(index, true);	
		}
	}
}
