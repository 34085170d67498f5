/*
 * Takes exactly one column name and calls the form's setChecked with true for it; SortDescFunction
 * makes the same call with false.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SortAscFunction extends ArgFunction {
	private GridTable owner;

	SortAscFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 1) {
			throw new LuaBridgeException("invalid parm counter");
		}

		String column = args.nextString();
		owner.grid.setChecked(column, new Boolean(true));
	}
}
