/*
 * Takes a column name and an optional current value, finds that column's page title to use as the
 * label, and asks the grid to show a filter popup.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class DisplayFilterPopupFunction extends ArgFunction
{
	private GridTable owner;

	DisplayFilterPopupFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		if (args.getTop() <= 0 || args.getTop() > 2)
		{
			throw new LuaBridgeException("invalid parm counter");
		}

		String column = args.nextString();
		String curValue = null;

		if (args.getTop() == 2)
		{
			curValue = args.nextString();
		}

		String label = null;

		// The first column whose url equals the argument supplies the label; for "city" with no
		// match or an empty title, the label becomes "No label for city".
		for (int i = 0; i < owner.columns.length; i++)
		{
			if (owner.columns[i].url.equals(column))
			{
				label = owner.columns[i].page.getTitle();
				break;
			}
		}

		if (label == null || label.length() == 0)
		{
			label = "No label for " + column;
		}

		owner.grid.showPopup(column, label, curValue);
		setValue((Object) null);
	}
}
