/*
 * Takes exactly two arguments, a column name and a boolean, and passes them to the form's
 * setColumnVisible; any other count raises an error.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetColumnVisibleFunction extends ArgFunction
{
	private GridTable owner;

	SetColumnVisibleFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		if (args.getTop() != 2)
		{
			throw new LuaBridgeException("invalid parm count");
		}

		String column = args.nextString();
		boolean visible = args.nextBoolean();
		owner.grid.setColumnVisible(column, visible);
	}
}
