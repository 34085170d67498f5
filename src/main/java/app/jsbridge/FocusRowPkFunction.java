/*
 * Focuses the row whose primary key equals the string argument.
 */
package app.jsbridge;

import app.database.Row;
import app.filter.ItemBrowser;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class FocusRowPkFunction extends ArgFunction
{
	private GridTable owner;

	FocusRowPkFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		String pk = args.nextString();
		ItemBrowser grd = owner.grid.getGrid();

		// Without an item browser the key goes to setSelectedKey instead of a row scan; with one,
		// every row whose key matches is selected in turn.
		if (grd != null)
		{
			Row[] rows = owner.grid.getRows();

			for (int i = 0; i < rows.length; i++)
			{
				if (rows[i].getPkValue().equals(pk))
				{
					grd.select(i);
				}
			}
		}
		else
		{
			owner.grid.setSelectedKey(pk);
		}
	}
}
