/*
 * Script function taking no arguments that returns a new EnumerationCommand, an iterator function
 * over the open screens captured at the moment of this call.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class IterateCommand extends ArgFunction {
    private String commandName;

    IterateCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count"+commandName);
        }
        setValue(new EnumerationCommand());
    }

}
