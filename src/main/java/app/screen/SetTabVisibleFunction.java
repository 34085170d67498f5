/*
 * Script-callable function taking one integer that always calls setTabEnabled with true for that
 * index on the owner screen, on the calling thread; any other argument count throws a
 * LuaBridgeException.
 */
package app.screen;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetTabVisibleFunction extends ArgFunction {

	private DataBindScreen owner;
	private String paramName;

	SetTabVisibleFunction(DataBindScreen owner, String paramName) {
		this.owner = owner;
		this.paramName = paramName;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

		int numArgs = args.getTop();

		if(numArgs != 1) {
			throw new LuaBridgeException("invalid parm count" + this.paramName);
		}

		int index = args.nextInt();
		this.owner.setTabEnabled(index, true);
	}
}
