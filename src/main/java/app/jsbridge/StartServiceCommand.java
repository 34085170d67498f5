/*
 * Script function taking no arguments that starts the GpsTracker singleton.
 */
package app.jsbridge;

import app.gps.GpsTracker;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class StartServiceCommand extends ArgFunction {

    private String commandName;

    StartServiceCommand(String cmdName) {
        this.commandName = cmdName;
    }

	@Override
	public final void invoke(ArgReader argReader) throws LuaBridgeException {
        if (argReader.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count"+commandName);
        }
        // Any exception from start is rethrown as a LuaBridgeException with the command name
        // prefixed to its message.
        try {
            GpsTracker.getInstance().start();
        } catch (Exception e) {
            throw new LuaBridgeException(this.commandName+" "+e.getMessage());
        }
    }
}
