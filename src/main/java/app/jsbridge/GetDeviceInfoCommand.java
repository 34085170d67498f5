/*
 * Script function that ignores its arguments and returns DeviceHelper.getDisplayState() as its
 * value.
 */
package app.jsbridge;

import app.support.DeviceHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class GetDeviceInfoCommand extends ArgFunction {
    GetDeviceInfoCommand() {
    }

    @Override
    final public void invoke(ArgReader argReader) {
        setValue(DeviceHelper.getDisplayState());
    }
}
