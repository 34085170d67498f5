/*
 * Returns the form's owner handler to the script; any exception is swallowed and no value is set.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class ParentScreenFunction extends ArgFunction
{
	private GridTable owner;

	ParentScreenFunction(GridTable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args)
	{
		try
		{
			setValue(owner.grid.getOwnerHandler());
		}
		catch (Exception e)
		{

		}
	}
}
