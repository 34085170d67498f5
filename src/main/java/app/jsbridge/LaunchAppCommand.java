/*
 * Script function taking one app identifier, handing it to DeviceHelper.launchApp and returning 1.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class LaunchAppCommand extends ArgFunction {
    private String commandName;

    LaunchAppCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        // Failures from reading the argument or from launching are rethrown as a
        // LuaBridgeException with a Failed LaunchApp prefix; 1 is set only after launchApp
        // returns.
        try {
            String appId = args.nextString();
            DeviceHelper.launchApp(appId);
            setInt(1);
        } catch (Exception e) {
            throw new LuaBridgeException("Failed LaunchApp " + e.getMessage());
        }
    }
}
