/*
 * SyncChanges holds four vectors that describe sync changes. The inserts and deletes vectors start
 * empty, while rows and keys stay null until they are set.
 */
package app.sync;

import java.util.Vector;

public final class SyncChanges {
	private Vector rows;
	private Vector keys;
	private Vector inserts = new Vector();
	private Vector deletes = new Vector();

	public final Vector getRows() {
		return this.rows;
	}

	public final void setRows(Vector rows) {
		this.rows = rows;
	}

	public final Vector getKeys() {
		return this.keys;
	}

	public final void setKeys(Vector keys) {
		this.keys = keys;
	}

	public final Vector getInserts() {
		return this.inserts;
	}

	public final void setInserts(Vector inserts) {
		this.inserts = inserts;
	}

	public final Vector getDeletes() {
		return this.deletes;
	}

	public final void setDeletes(Vector deletes) {
		this.deletes = deletes;
	}

	/**
	 * Counts only inserts and deletes; if either was set to null, size throws a
	 * NullPointerException.
	 */
	public final int pendingCount() {
		return this.deletes.size() + this.inserts.size();
	}
}
