/*
 * Reads one boolean argument and passes it unchanged to the bound item's setActive.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetRowCountFunction extends ArgFunction {
	private FieldProvider target;

	SetRowCountFunction(FieldProvider target) {
		this.target = target;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		target.item.setActive(args.nextBoolean());
	}
}
