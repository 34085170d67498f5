/*
 * Script function taking a title, a message body and an integer request code, in that order. It
 * returns 1 when DeviceHelper.sendAppMessage reports success and 0 otherwise.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SendAppMessageCommand extends ArgFunction {

    private String commandName;

    SendAppMessageCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 3) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        try {
            String title = args.nextString();
            String messageBody = args.nextString();
            int requestCode = args.nextInt();
            // The order differs from the script's: the request code goes first to sendAppMessage.
            if (DeviceHelper.sendAppMessage(requestCode, title, messageBody)) {
                setInt(1);
            } else {
                setInt(0);
            }
        } catch (Exception e) {
            // Read or send errors are rethrown with a Failed sendAppMsg prefix.
            throw new LuaBridgeException("Failed sendAppMsg " + e.getMessage());
        }
    }

}
