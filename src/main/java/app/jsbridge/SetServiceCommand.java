/*
 * Script function taking one integer: it saves it as the project's GPS read interval, then stops
 * all tracking when it is 0 and starts the tracker otherwise.
 */
package app.jsbridge;

import app.gps.GpsTracker;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;
import app.MapApp;

final class SetServiceCommand extends ArgFunction {

    private String commandName;

    SetServiceCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        int code = args.nextInt();
        // Stored before the tracker call, so the interval stays saved even if start or stop
        // throws.
        MapApp.project.setGpsReadInterval(code);
        try {
            if (code == 0) {
                GpsTracker.stopAll();
            } else {
                GpsTracker.getInstance().start();
            }
        } catch (Exception e) {
            throw new LuaBridgeException(this.commandName+" "+e.getMessage());
        }
    }
}
