/*
 * Reads one string, with no count check, and stores it on the project with setSearchText.
 */
package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetTextCommand extends ArgFunction {

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        String title=parms.nextString();
        MapApp.project.setSearchText(title);
    }

}
