/*
 * Iterator function for scripts. Each call returns the next open screen from an Enumeration taken
 * once at construction, and Sentinel.NIL after the last one and on every later call.
 */
package app.jsbridge;

import app.MapApp;
import java.util.Enumeration;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;

final class EnumerationCommand extends ArgFunction {
    private Enumeration enumeration;

    EnumerationCommand() {
        this.enumeration = MapApp.getOpenScreens();
    }

    @Override
    public final void invoke(ArgReader argReader) {
        if (enumeration.hasMoreElements()) {
            setValue(enumeration.nextElement());
        } else {
            setValue(Sentinel.NIL);
        }
    }
}
