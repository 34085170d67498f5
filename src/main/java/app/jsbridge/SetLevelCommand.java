/*
 * Reads one integer, with no count check, and stores it on the project through setGpsMode.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetLevelCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        int zoomFactor = args.nextInt();
        MapApp.project.setGpsMode(zoomFactor);
    }

}
