/*
 * Takes no arguments and calls the bound item's onActivate; any exception from it is printed as a
 * stack trace and not passed to the script.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class StopFunction extends ArgFunction {
	private FieldProvider owner;
	private String name;

	StopFunction(FieldProvider owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 0) {
			throw new LuaBridgeException("invalid parm count" + name);
		}
		try {
			owner.item.onActivate();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
