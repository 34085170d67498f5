package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Always returns 1 to the script; no unregistration happens here.
 */
final class PushUnregisterCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        try {
            setInt(1);
            return;
        } catch (Exception e) {
            throw new LuaBridgeException("Failed PushUnreg " + e.getMessage());
        }
    }
}
