/*
 * Mutable pair of strings used as a ParamList entry; the no-argument constructor leaves both null
 * for the setters to fill.
 */
package app.form;

/**
 * Stores a pair of strings
 */
public final class KeyValue {

	private String key;
	private String value;

	public KeyValue() {
	}

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
	
	public final String getKey() {
		return key;
	}
	
	public final void setKey(String key) {
		this.key = key;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
}
