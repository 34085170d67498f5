/*
 * Ordered KeyValue parameters that can be read back as a map or as a list of values.
 */
package app.form;

import java.util.Hashtable;
import java.util.Vector;

/**
 * List of key/value parameters
 */
public final class ParamList {

	private Vector entries;
	
	public final Vector getEntries() {
		if (entries == null) {
			entries = new Vector();
		}
		return entries;
	}
	
	public final Hashtable toMap() {
		// Returns null if getEntries was never called, and an empty map if it was called but
		// nothing was added; a repeated key keeps its last value.
		Hashtable map = null;
		if (entries != null) {
			map = new Hashtable();
			for (int i = 0; i < entries.size(); i++) {
				KeyValue pair = (KeyValue) entries.elementAt(i);
				map.put(pair.getKey(), pair.getValue());
			}
		}
		return map;
	}
	
	public final Vector getValues() {
		Vector values = null;
		if (entries != null) {
			values = new Vector();
			for (int i = 0; i < entries.size(); i++) {
				KeyValue pair = (KeyValue) entries.elementAt(i);
				values.addElement(pair.getValue());
			}
		}
		return values;
	}
	
}
