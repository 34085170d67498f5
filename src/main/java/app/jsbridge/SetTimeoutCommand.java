package app.jsbridge;

import app.MapApp;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Does not check the argument count; reads the first argument as whole minutes.
 */
final class SetTimeoutCommand extends ArgFunction {

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
        int timeoutMins = args.nextInt();
        // The product is a long. For example, 5 gives 300000 ms.
        MapApp.project.setTimeoutMillis(60000L * timeoutMins);
    }
}
