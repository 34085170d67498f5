package app.log;

/**
 * Defines a replacement string for a char. For example, a 
 * space (char = ' ') could be replaced by a + (replacement 
 * = "+"), or a space be replaced by %20 (replacement = "%20").
 */
final class CharEscape {
	/**
	 * Maps character to replacement, and unescape uses the same pair in reverse.
	 */
	char character;
	String replacement;
	
	public CharEscape(char ch, String string_with_escape) {
		this.character = ch;
		this.replacement = string_with_escape;
	}
}
