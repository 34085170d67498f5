/*
 * Takes exactly one integer argument and applies it as a field action to the bound item through
 * ActionExecutor, with null as the second argument and true as the last.
 */
package app.jsbridge;

import app.actions.ActionExecutor;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ShowMessageFunction extends ArgFunction {
	private FieldProvider owner;
	private String name;

	ShowMessageFunction(FieldProvider owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 1) {
			throw new LuaBridgeException("invalid parm count" + name);
		}

		ActionExecutor.applyFieldAction(args.nextInt(), null, owner.item, true);
	}
}
