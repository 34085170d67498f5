/*
 * Holds an authentication failure message. Any text from an "encrypt" marker onward is cut off,
 * and the has* checks search what remains for known keywords.
 */
package app.log;

public final class AuthException extends Exception {
	private String message;
	
	public AuthException(String s) {
		super(s);
		int pos = s.indexOf("encrypt");
		// The character just before the marker is dropped too, so "unknownuser encrypt" keeps
		// "unknownuser".
		if (pos != -1) {
			s.substring(pos+"encrypt".length());
			// keep the error message
			this.message = s.substring(0, Math.max(pos-1, 0));
		}
		else {
			this.message = s;
		}
	}

	public final boolean hasUnknownPin() {
		return this.message.indexOf("unknownpin") != -1;		
	}
	
	public final boolean hasUnknownUser() {
		return this.message.indexOf("unknownuser") != -1;
	}
	
	public final boolean hasTooManyUsers() {
		return this.message.indexOf("toomanyusers") != -1;
	}

	public final boolean hasUserPending() {
		return this.message.indexOf("userpending") != -1;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}
}
