/*
 * Script setter for the "cancel" property: it reads one boolean and stores it with setVisible on
 * the ItemState of its CommandContext.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class CancelCommand extends ArgFunction {
    private CommandContext state;

    CancelCommand(CommandContext context) {
        this.state=context;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        boolean canceled=parms.nextBoolean();
        state.scriptState.setVisible(canceled);
    }
}
