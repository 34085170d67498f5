/*
 * Takes exactly two arguments, a primary key string and a detail index, and asks the form to open
 * that detail subform.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ShowDetailFormFunction extends ArgFunction {
	private GridTable owner;

	ShowDetailFormFunction(GridTable owner) {
		this.owner = owner;
	}

	@Override
	public final void invoke(ArgReader args) throws LuaBridgeException {
		if (args.getTop() != 2) {
			throw new LuaBridgeException("invalid parm counter");
		}
		
		String pk = args.nextString();
		int detailNdx = args.nextInt();

		owner.grid.openSubForm(pk, detailNdx);
	}

}
