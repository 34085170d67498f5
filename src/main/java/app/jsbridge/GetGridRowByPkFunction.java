/*
 * Takes exactly one key argument and returns the grid row that the item browser's findByName gives
 * for it.
 */
package app.jsbridge;

import app.filter.GridRow;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetGridRowByPkFunction extends ArgFunction
{
	private GridTable owner;

	GetGridRowByPkFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		if (args.getTop() != 1)
		{
			throw new LuaBridgeException("invalid parm counter");
		}
		String pk = args.nextString();
		// Whatever findByName returns, null included, is passed on to setValue.
		GridRow row = owner.grid.getGrid().findByName(pk);

		setValue(row);
	}
}
