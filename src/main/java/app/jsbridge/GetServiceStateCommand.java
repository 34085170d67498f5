/*
 * Script function taking no arguments that returns, as a boolean, whether the GpsTracker singleton
 * reports itself running.
 */
package app.jsbridge;

import app.gps.GpsTracker;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetServiceStateCommand extends ArgFunction {
    private String commandName;

    GetServiceStateCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count"+commandName);
        }
        try {
            setBoolean(GpsTracker.getInstance().isRunning());
        } catch (Exception e) {
            // Any exception from the tracker is rethrown as a LuaBridgeException carrying the
            // command name and the original message.
            throw new LuaBridgeException(this.commandName+" "+e.getMessage());
        }
    }
}
