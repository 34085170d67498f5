/*
 * Ordered list of NameValue fields; the Vector is created on the first getItems call, and getCount
 * reports 0 before that.
 */
package app.data.model;

import java.util.Vector;

/**
 * List of fields
 */
public final class NameValueList {
	
	private Vector items;
	
	public final NameValue getItem(int index) {
		return (NameValue) items.elementAt(index);
	}

	public final Vector getItems() {
		if (items == null) {
			items = new Vector();
		}
		return items;
	}

	public final int getCount() {
		return (items == null)? 0 : items.size();
	}
	
}
