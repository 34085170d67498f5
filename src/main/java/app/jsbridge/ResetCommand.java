/*
 * Script function taking no arguments that calls MapApp.unblockNavigation and returns nothing; any
 * other argument count throws LuaBridgeException.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ResetCommand extends ArgFunction {

    private String commandName;

    ResetCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
		MapApp.unblockNavigation();
    }

}
