/*
 * Script function taking no arguments that calls GpsTracker.stopAll.
 */
package app.jsbridge;

import app.gps.GpsTracker;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class StopServiceCommand extends ArgFunction {

    private String commandName;

    StopServiceCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count"+commandName);
        }
        // A failure while stopping is rethrown as a LuaBridgeException carrying the command name
        // and the original message.
        try {
            GpsTracker.stopAll();
        } catch (Exception e) {
            throw new LuaBridgeException(this.commandName+" "+e.getMessage());
        }
    }
}
