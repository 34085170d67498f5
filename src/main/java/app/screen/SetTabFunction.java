package app.screen;

import app.MapApp;
import app.log.AppLogger;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetTabFunction extends ArgFunction {

	final DataBindScreen owner;
	private String name;

	SetTabFunction(DataBindScreen owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

		int numArgs = args.getTop();

		if(numArgs != 2) {
			throw new LuaBridgeException("invalid parm count" + this.name);
		}

		int ndx = args.nextInt();
		boolean visible = args.nextBoolean();

		// On the event thread the change applies at once; otherwise it goes through invokeOnUi.
		// Exceptions are logged either way.
		if(MapApp.isEventThread()) {

			try {
				this.owner.setTabVisible(ndx, visible);
			} catch (Exception e) {
				AppLogger.logError("setTabVisible failed " + this.name, e);
			}

		} else {
			MapApp.invokeOnUi(new SetTabTask(this, ndx, visible));
		}
	}
}
