/*
 * Result of parsing a table element, filled by TableHandler: the table name, the chunk size from
 * the chunk attribute (0 if absent), the RecordSet from records and the DeletedKeys from deleted.
 */
package app.data.model;

/**
 * Table's information
 */
final public class TableInfo {

	private String name;
	private int chunkSize;
	
	private RecordSet recordSet;
	private DeletedKeys deleted;
	
	final public RecordSet getRecordSet() {
		return recordSet;
	}
	
	final public DeletedKeys getDeleted() {
		return deleted;
	}
	
	// getter/setter

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public final int getChunkSize() {
		return chunkSize;
	}

	public final void setRecordSet(RecordSet recordSet) {
		this.recordSet = recordSet;
	}

	public final void setDeleted(DeletedKeys deleted) {
		this.deleted = deleted;
	}
	
}
