/*
 * Script function taking no arguments: it plays the device alert sound and returns 1 to the
 * script.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetStatusCommand extends ArgFunction {
    private String commandName;

    GetStatusCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        DeviceHelper.playAlertSound();
        // The value is a fixed 1; nothing from playAlertSound is checked.
        setInt(1);
        return;
    }
}
