/*
 * Reads a boolean and sets the bound item's editable flag to its opposite, so passing true makes
 * the item not editable.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetNotHiddenFunction extends ArgFunction {
	private FieldProvider target;

	SetNotHiddenFunction(FieldProvider target) {
		this.target = target;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		target.item.setEditable(!args.nextBoolean());
	}
}
