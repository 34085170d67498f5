/*
 * Script function taking a phone number and a message text. It returns 1 when DeviceHelper.sendSms
 * reports the message sent and 0 when it does not.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SendSmsCommand extends ArgFunction {

    private String commandName;

    SendSmsCommand(String cmdName) {
        this.commandName = cmdName;
    }

    @Override
    public final void invoke(ArgReader args) throws LuaBridgeException {
        if (args.getTop() != 2) {
            throw new LuaBridgeException("invalid parm count" + commandName);
        }
        // Both arguments are read outside the try, so read errors reach the script unchanged,
        // while send errors get a Failed SMS prefix.
        String phoneNumber = args.nextString();
        String messageText = args.nextString();
        try {
            boolean sent = DeviceHelper.sendSms(phoneNumber, messageText);
            setInt(sent ? 1 : 0);
            return;
        } catch (Exception e) {
            throw new LuaBridgeException("Failed SMS " + e.getMessage());
        }
    }

}
