/*
 * Activates the grid form first, then selects the row at the integer index the script passes.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class FocusRowIndexFunction extends ArgFunction
{
	private GridTable owner;

	FocusRowIndexFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader params) throws LuaBridgeException
	{
		int row = params.nextInt();
		owner.grid.onActivate();
		owner.grid.getGrid().select(row);
	}
}
