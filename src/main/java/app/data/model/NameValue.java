/*
 * Holds one form field's name and value, and copies the pair into the Hashtable given at
 * construction once both are non-null.
 */
package app.data.model;

import java.util.Hashtable;

/**
 * Stores values of form fields
 */
final public class NameValue {

	private String name;
	private String value;
	
	private Hashtable table;
	
	@SuppressWarnings("unused")
	private NameValue() {
	}
	
	public NameValue(Hashtable table) {
		this.table = table;
	}
	
	// getter/setter
	final public String getName() {
		return name;
	}

	final public void setName(String name) {
		this.name = name;
		// If the value was set first, the pair is stored here; for example, value 5 and then name
		// qty puts qty with 5.
		if (value != null)
			table.put(name, value);
	}

	final public String getValue() {
		return value;
	}

	final public void setValue(String value) {
		this.value = value;
		if (name != null)
			table.put(name, value);
	}
	
}
