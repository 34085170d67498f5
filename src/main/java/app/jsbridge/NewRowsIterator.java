/*
 * Iterator handed out by NewRowsFunction: each call yields the next Row object, and nil after the
 * last one.
 */
package app.jsbridge;

import java.util.Enumeration;
import app.database.Row;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;
import app.log.AppLogger;

final class NewRowsIterator extends ArgFunction {
	private Enumeration enumeration;

	NewRowsIterator(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	@Override
	public final void invoke(ArgReader params) {
		if (enumeration.hasMoreElements()) {
			try {
				Row lastKey = (Row) enumeration.nextElement();

				setValue(lastKey);
			}
			catch (NullPointerException ex) {
				// A null pointer while fetching is logged and turned into nil for the script.
				setValue(Sentinel.NIL);
				AppLogger.logError("Error getting synch returned pk: ", ex);
			}
		} else {
			setValue(Sentinel.NIL);
		}
	}
}
