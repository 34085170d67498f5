/*
 * Script-callable function taking exactly two strings, a key id and a navigate option, which it
 * hands to a NavigateTask queued through MapApp.runOnUi rather than acting on the calling thread;
 * owner is package-visible so that task can reach the screen.
 */
package app.screen;

import app.MapApp;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class NavigateFunction extends ArgFunction {

	final DataBindScreen owner;
	private String name;

	NavigateFunction(DataBindScreen owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

		int numArgs = args.getTop();

		if(numArgs != 2) {
			throw new LuaBridgeException("invalid parm count" + this.name);
		}

		final String keyId = args.nextString();
		final String navigateOption = args.nextString();
		MapApp.runOnUi(new NavigateTask(this, keyId, navigateOption));
	}
}
