/*
 * Ignores its arguments and calls MapApp.openAndroidPortal with false.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class ToggleCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader argReader) {
        MapApp.openAndroidPortal(false);
    }
}
