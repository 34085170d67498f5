/*
 * Script function taking exactly one argument, which it reads and discards. It then queues on the
 * UI a BrowserScreen built with a null first argument and byte 0.
 */
package app.jsbridge;

import app.MapApp;
import app.browser.BrowserScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ResetDisplayCommand extends ArgFunction {
    private String commandName;

    ResetDisplayCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        args.nextObject();
        MapApp.invokeOnUi(new BrowserScreen(null, (byte) 0));
    }
}
