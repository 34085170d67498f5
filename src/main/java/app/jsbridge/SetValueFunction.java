package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetValueFunction extends ArgFunction {
	private FieldProvider target;

	SetValueFunction(FieldProvider target) {
		this.target = target;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		// Reads one integer argument and passes it to the bound item's setIndent.
		target.item.setIndent(args.nextInt());
	}
}
