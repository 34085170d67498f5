/*
 * Iterator handed out by DeletedPksFunction: each call yields the next key as a string, and nil
 * once the enumeration is exhausted.
 */
package app.jsbridge;

import java.util.Enumeration;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;
import app.log.AppLogger;

final class DeletedPksIterator extends ArgFunction {
	private Enumeration enumeration;

	DeletedPksIterator(Enumeration enumeration) {
		this.enumeration = enumeration;
	}

	@Override
	public final void invoke(ArgReader params) {
		if (enumeration.hasMoreElements()) {
			try {
				String lastKey = (String) enumeration.nextElement();
				setValue(lastKey);
			}
			catch (NullPointerException ex) {
				// A null pointer raised while fetching is logged and reported to the script as
				// nil.
				setValue(Sentinel.NIL);
				AppLogger.logError("Error getting synch deleted pk: ", ex);
			}
		} else {
			setValue(Sentinel.NIL);
		}
	}
}
