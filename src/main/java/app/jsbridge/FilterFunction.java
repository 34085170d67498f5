/*
 * Sets a text filter on a grid column from two or three arguments: column, data and an optional
 * mode.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class FilterFunction extends ArgFunction {
	private GridTable owner;

	FilterFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 2 && args.getTop() != 3) {
			throw new LuaBridgeException("invalid parm count");
		}

		String column = args.nextString();
		String data = args.nextString();
		String mode;
		if (args.getTop() == 3) {
			mode = args.nextString();
		} else {
			// With only two arguments the mode defaults to "startswith".
			mode = "startswith";
		}

		owner.grid.setFilter(column, data, mode);
	}
}
