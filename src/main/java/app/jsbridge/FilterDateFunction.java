/*
 * Takes exactly three arguments, a column and two numbers, and sets that column's date range on
 * the grid.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class FilterDateFunction extends ArgFunction {
	private GridTable owner;

	FilterDateFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 3) {
			throw new LuaBridgeException("invalid parm counter");
		}

		String column = args.nextString();
		// The cast drops any fraction, so 12.9 becomes 12.
		long start = (long) args.nextDouble();
		long end = (long) args.nextDouble();

		owner.grid.setDateRange(column, start, end);
	}
}
