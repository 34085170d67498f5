/*
 * Script function taking no arguments that makes one call into the lwuit library and returns 1 to
 * the script.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class HideFormCommand extends ArgFunction {

    private String commandName;

    HideFormCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        com.sun.lwuit.l.b().d();
        // Set only when the call above completes without throwing.
        setInt(1);
    }
}
