package app.jsbridge;

import app.MapApp;
import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Registers for push messages with the sender the app definition names, as MapApp does when a
 * locked app opens, and returns 1 to the script.
 */
final class PushRegisterCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        try {
            DeviceHelper.sendPush(MapApp.project.getDocument().getCommand());
            setInt(1);
            return;
        } catch (Exception e) {
            throw new LuaBridgeException("Failed pushReg " + e.getMessage());
        }
    }
}
