/*
 * Named table of localized strings, each stored under its reference's url.
 */
package app.form;

import java.util.Hashtable;

final public class LocalizedResources {

	private String name;
	private Hashtable entries;
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return name;
	}
	
	public final void addEntry(Reference reference) {
		if (entries == null) {
			entries = new Hashtable();
		}
		String label = reference.text;
		if (label != null) {
			// An entry with null text is skipped, and a repeated url overwrites the earlier text.
			entries.put(reference.url, label);
		}
	}
	
	public final boolean hasResource(String resId) {
		if (resId == null || entries == null) return false;
		// Only ids with the res_ prefix count, so title returns false even when it is stored.
		if (!resId.startsWith("res_")) return false;
		return entries.containsKey(resId);
	}
	
	public final String getResource(String resId) {
		return (String) entries.get(resId);
	}
	
}
