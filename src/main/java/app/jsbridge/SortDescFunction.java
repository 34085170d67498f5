/*
 * Takes exactly one column name and calls the form's setChecked for it with false, the counterpart
 * of SortAscFunction's true.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SortDescFunction extends ArgFunction {
	private GridTable owner;

	SortDescFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 1) {
			throw new LuaBridgeException("invalid parm counter");
		}

		String column = args.nextString();
		owner.grid.setChecked(column, new Boolean(false));
	}
}
