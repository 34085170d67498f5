/*
 * Holds the records of one table or detail set, the label a parent Record stores it under, and its
 * deleted keys. The records Vector is created on the first getRecords call.
 */
package app.data.model;

import java.util.Vector;

/**
 * Stores the records of one of the tables
 */
final public class RecordSet {

	private String label;
	
	private Vector records;
	private DeletedKeys deleted;
	
	final public void setLabel(String label) {
		this.label = label;
	}
	
	final public String getLabel() {
		return label;
	}
	
	final public void setDeleted(DeletedKeys deleted) {
		this.deleted = deleted;
	}
	
	final public DeletedKeys getDeleted() {
		return deleted;
	}

	final public Vector getRecords() {
		if (records == null) {
			records = new Vector();
		}
		return records;
	}

	final public int getRecordCount() {
		return (records == null)? 0 : records.size();
	}
	
}
