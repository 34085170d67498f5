/*
 * Takes exactly one field name, sets it as the form's blob column and returns null to the script.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class StartCameraFunction extends ArgFunction
{
	private GridTable owner;

	StartCameraFunction(GridTable owner)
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

		String field = args.nextString();
		owner.grid.setBlobColumn(field);
		setValue((Object) null);
	}
}
