/*
 * Reads a boolean and passes it to the form's setActive; GridTable binds this to assignments of
 * visible.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class VisibleFunction extends ArgFunction
{
	private GridTable owner;

	VisibleFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader params) throws LuaBridgeException
	{
		owner.grid.setActive(params.nextBoolean());
	}
}
