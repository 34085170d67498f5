/*
 * Reads one string, with no count check, and passes it to the project's applyLocale.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetValueCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        String hour = args.nextString();
        MapApp.project.applyLocale(hour);
    }
}
