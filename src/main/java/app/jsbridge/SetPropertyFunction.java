/*
 * Reads one string argument and sets it as the bound item's text.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetPropertyFunction extends ArgFunction {
	private FieldProvider target;

	SetPropertyFunction(FieldProvider target) {
		this.target = target;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		target.item.setText(args.nextString());
	}
}
