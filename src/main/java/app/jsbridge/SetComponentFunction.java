/*
 * Reads an integer and applies it as the image mode, only when the bound item is a BitmapField.
 */
package app.jsbridge;

import app.field.BitmapField;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetComponentFunction extends ArgFunction {
	private FieldProvider target;

	SetComponentFunction(FieldProvider target) {
		this.target = target;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		// For any other item type the argument is never read.
		if (target.item instanceof BitmapField) {
			((BitmapField) target.item).setImageMode(args.nextInt());
		}
	}
}
