/*
 * Reads one integer, with no count check, and passes it to MapApp's setScreenMode.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetIndexCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader parms) throws LuaBridgeException {
        int index = parms.nextInt();
        MapApp.getInstance().setScreenMode(index);
    }

}
