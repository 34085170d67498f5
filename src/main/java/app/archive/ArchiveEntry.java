/*
 * Mutable holder for one entry's accumulated text, the piece last appended, completion and lock
 * flags, a tag and an associated Archive.
 */
package app.archive;

public final class ArchiveEntry  {

	public boolean locked = false;
	public String content = "";
	public String last;
	private boolean complete;
	public int count = 0;
	public boolean hidden = false;
	public boolean dirty; 
	private String tag;
	public Archive archive;
	
	/**
	 * content starts as empty text, so append concatenates; the null branch covers callers that
	 * have set content to null.
	 */
	public final void append(String txt) {
		last = txt;
		if(content == null) {
			content = txt;
		}
		else {
			content += txt;
		}
	}

	public final boolean isComplete() {
		return complete;
	}
	
	public final void markComplete() {
		this.complete = true;
	}
	
	public final void setTag(String next) {
		this.tag = next;
	}
	
	public final String getTag() {
		return this.tag;
	}

	
}
