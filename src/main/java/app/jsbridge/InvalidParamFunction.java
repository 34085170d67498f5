/*
 * Requires exactly one argument, reads it as a string and discards it; any other count raises an
 * error naming the property.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class InvalidParamFunction extends ArgFunction {
	private String name;

	InvalidParamFunction(String name) {
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 1) {
			throw new LuaBridgeException("invalid parm count" + name);
		}

		args.nextString();
	}
}
