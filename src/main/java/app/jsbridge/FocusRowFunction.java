/*
 * Selects in the grid the row the script passes, either a GridRow, whose table row is used, or a
 * Row itself.
 */
package app.jsbridge;

import app.database.Row;
import app.filter.GridRow;
import app.filter.ItemBrowser;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class FocusRowFunction extends ArgFunction
{
	private GridTable owner;

	FocusRowFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		Object obj = args.nextObject();
		ItemBrowser grd = owner.grid.getGrid();

		Row find;

		if (obj instanceof GridRow)
		{
			find = ((GridRow) obj).getTable();
		}
		else
		{
			find = (Row) obj;
		}

		Row[] rows = owner.grid.getRows();

		for (int i = 0; i < rows.length; i++)
		{
			// Rows are matched by identity, not equals, and every matching index is selected, not
			// only the first.
			if (rows[i] == find)
			{
				grd.select(i);
			}
		}
	}
}
