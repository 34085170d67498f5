/*
 * Collects the primary keys of deleted records in a Vector that is created on the first getKeys
 * call.
 */
package app.data.model;

import java.util.Vector;

/**
 * Stores keys of deleted records
 */
final public class DeletedKeys {
	
	private Vector keys;

	final public Vector getKeys() {
		if (keys == null)
			keys = new Vector();
		return keys;
	}

	final public int getCount() {
		return (keys != null)? keys.size() : 0;
	}
}
