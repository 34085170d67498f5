/*
 * Script function taking exactly one boolean and passing it to DeviceHelper.setScreenLocked; no
 * value is returned to the script.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class LogCommand extends ArgFunction {

    private String commandName;

    LogCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        // Any count other than one fails before the boolean is read.
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count " + commandName);
        }
        boolean dimLocked = args.nextBoolean();
        DeviceHelper.setScreenLocked(dimLocked);
    }


}
