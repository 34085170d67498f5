/*
 * Script function taking exactly one string and showing it in a new BrowserScreen queued on the UI
 * through MapApp.invokeOnUi; it returns nothing to the script.
 */
package app.jsbridge;

import app.MapApp;
import app.browser.BrowserScreen;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ShowTextCommand extends ArgFunction {

    private String commandName;

    ShowTextCommand(String cmdName) {
        this.commandName = cmdName;
    }

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        final String textContent = args.nextString();
        MapApp.invokeOnUi(new BrowserScreen(textContent));
    }
}
