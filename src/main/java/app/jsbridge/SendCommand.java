/*
 * Script function taking exactly one string, a URL that may carry its parameters, and passing it
 * to MapApp.openLink; it returns nothing.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SendCommand extends ArgFunction {

    private String commandName;

    SendCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid param count" + commandName);
        }
        String urlWithParms = args.nextString();
        MapApp.openLink(urlWithParms);
    }
}
