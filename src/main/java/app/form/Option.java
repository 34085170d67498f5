/*
 * Holds one selectable option: its value, label, description and code strings, plus an index that
 * is 0 until setIndex is called. Each field is set on its own and returned as stored, with no
 * translation.
 */
package app.form;

/**
 * Stores an option item
 */
public final class Option {
	
	private String description;
	private String value;
	private String label;
	private String code;
	private int index;
	
	public final String getLabel() {
		return label;
	}
	
	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final String getValue() {
		return value;
	}
	
	public final void setValue(String value) {
		this.value = value;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}

	public final int getIndex() {
		return index;
	}

	public final void setCode(String code) {
		this.code = code;
	}
	
	public final String getCode() {
		return code;
	}
}
