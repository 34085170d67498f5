/*
 * Script function that only checks that no arguments were passed, throwing LuaBridgeException
 * otherwise; it then does nothing and returns nothing.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class NoOpCommand extends ArgFunction {

    private String commandName;

    NoOpCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 0) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
    }

}
