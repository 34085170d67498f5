/*
 * Script function taking no arguments that returns an iterator over the inserted rows of the
 * owning SynchTable's change set.
 */
package app.jsbridge;

import java.util.Enumeration;
import java.util.Vector;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class NewRowsFunction extends ArgFunction {
	private SynchTable owner;
	private String name;

	NewRowsFunction(SynchTable owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public final void invoke(ArgReader params) throws LuaBridgeException {
		if (params.getTop() != 0) {
			throw new LuaBridgeException("invalid parm count" + name);
		}

		Vector returnedRows = owner.source.getInserts();

		// A missing list becomes an empty one, so the first iterator call already returns nil.
		if (returnedRows == null) {
			returnedRows = new Vector();
		}

		Enumeration returnedRowsEnumeration = returnedRows.elements();
		setValue(new NewRowsIterator(returnedRowsEnumeration));
	}
}
