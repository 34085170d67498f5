package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Ends the push registration, which also clears the saved push state, and returns 1 to the
 * script.
 */
final class PushUnregisterCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        try {
            DeviceHelper.unregisterPush();
            setInt(1);
            return;
        } catch (Exception e) {
            throw new LuaBridgeException("Failed PushUnreg " + e.getMessage());
        }
    }
}
