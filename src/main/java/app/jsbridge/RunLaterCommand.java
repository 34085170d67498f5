/*
 * Ignores its arguments and hands a RefreshRunnable to MapApp.runOnUi, so the restart runs there.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class RunLaterCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader parms) {
        MapApp.runOnUi(new RefreshRunnable());
    }
}
