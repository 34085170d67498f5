/*
 * Script print function: it takes exactly one string and appends it to the output buffer of its
 * CommandContext, adding no separator or newline.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class PrintCommand extends ArgFunction {
    private CommandContext context;
    private String commandName;
    PrintCommand(CommandContext context,String cmdName) {
        this.context=context;
        this.commandName=cmdName;
    }
    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        if (parms.getTop() != 1) {
            throw new LuaBridgeException("invalid parm count"+commandName);
        }
        String str=parms.nextString();
        // A context built from an ItemState with no buffer gets one created here, stored on the
        // context so later prints append to it.
        if (this.context.output==null) {
            context.output=new StringBuffer();
        }
        context.output.append(str);
    }
}
