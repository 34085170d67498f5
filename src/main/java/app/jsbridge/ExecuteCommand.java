/*
 * Script function taking exactly one string, a URL, and passing it to DeviceHelper.openBrowser; it
 * sets no return value.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ExecuteCommand extends ArgFunction {

    private String commandName;

    ExecuteCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        // Read only after the count check, so a wrong count never reaches the browser.
        String url = args.nextString();
        DeviceHelper.openBrowser(url);
    }


}
