/*
 * Holds one parsed record: its field list, current and original primary key, an error flag, field
 * values by name and child RecordSets keyed by label. RecordHandler fills it, and FieldsHandler
 * writes field values into the table returned by getAttributes.
 */
package app.data.model;

import java.util.Hashtable;

/**
 * Stores and organizes a single row of form data
 */
final public class Record {

	private NameValueList fields;
	
	private String origPk;
	private String pk;
	
	/**
	 * Child record sets keyed by label; a later set with the same label replaces the earlier one.
	 */
	private Hashtable records;

	private Hashtable attributes;
	
	private boolean error;
	
	public Record() {
		this.records = new Hashtable();
		this.attributes = new Hashtable();
	}
	
	// getter/setter
	// setters
	final public void setFields(NameValueList fields) {
		this.fields = fields;
	}
	
	final public void addRecordSet(RecordSet recordSet) {
		// A set without a label is not stored.
		if (recordSet.getLabel() != null)
			this.records.put(recordSet.getLabel(), recordSet);
	}
	
	final public void setOrigPk(String origPk) {
		this.origPk = origPk;
	}
	
	final public void setPk(String pk) {
		this.pk = pk;
	}
	
	final public void setError(boolean error) {
		this.error = error;
	}

	// getters
	final public boolean isError() {
		return error;
	}
	
	final public RecordSet getRecordSet(String tableName) {
		return (RecordSet) records.get(tableName);
	}
	
	final public Hashtable getRecordSets() {
		return records;
	}

	final public String getAttribute(String name) {
		return (String) attributes.get(name);
	}

	final public Hashtable getAttributes() {
		return attributes;
	}

	final public String getPk() {
		return pk;
	}
	
	final public String getOrigPk() {
		return origPk;
	}

	final public int getFieldCount() {
		return (fields == null)? 0 :
			fields.getCount();
	}
	
	final public NameValue getField(int index) {
		// Needs fields to have been set; check getFieldCount first.
		return fields.getItem(index);
	}

}
