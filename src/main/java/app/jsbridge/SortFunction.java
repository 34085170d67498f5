/*
 * Takes exactly one column name and passes it to the form's refreshColumn; any other argument
 * count raises an error.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SortFunction extends ArgFunction {
	private GridTable owner;

	SortFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 1) {
			throw new LuaBridgeException("invalid parm counter");
		}

		String column = args.nextString();
		owner.grid.refreshColumn(column);
	}
}
