/*
 * Checked exception for archive failures, with an optional message.
 */
package app.archive;

public final class ArchiveException extends Exception {
	public ArchiveException() {
		
	}
	public ArchiveException(String msg) {
		super(msg);
	}		
	
	
}
