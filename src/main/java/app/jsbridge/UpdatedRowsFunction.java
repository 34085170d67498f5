/*
 * Script function taking no arguments that returns an EnumerationResponder over the change set's
 * getDeletes list.
 */
package app.jsbridge;

import java.util.Enumeration;
import java.util.Vector;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class UpdatedRowsFunction extends ArgFunction {
	private SynchTable owner;
	private String name;

	UpdatedRowsFunction(SynchTable owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader params) throws LuaBridgeException {
		if (params.getTop() != 0) {
			throw new LuaBridgeException("invalid parm count" + name);
		}

		Vector updatedKeys = owner.source.getDeletes();

		// A missing list becomes an empty one, so the enumeration handed on has no elements.
		if (updatedKeys == null) {
			updatedKeys = new Vector();
		}
		Enumeration updatedKeysEnumeration = updatedKeys.elements();
		setValue(new EnumerationResponder(updatedKeysEnumeration));
	}
}
