/*
 * Reads one color name, with no count check, maps it through ColorNames.colorValue and stores the
 * result as the project's color code.
 */
package app.jsbridge;

import app.MapApp;
import app.ui.ColorNames;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class PushCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        String color = args.nextString();
        MapApp.project.setColorCode(ColorNames.colorValue(color));
    }
}
