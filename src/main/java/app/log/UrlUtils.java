/*
 * Static helpers for URL, text and display strings: percent escaping and unescaping through a
 * shared table of characters and codes, charset-aware URL encoding, XML entity escaping, splitting
 * and replacing, word wrapping by measured font width, and minute:second duration labels. escape
 * and unescape both scan escapeTable from its start, so the first matching entry wins. parseQuery
 * builds on splitByString, and both duration labels share formatDuration. The class holds no
 * per-call state; its tables are only read.
 */
package app.log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public final class UrlUtils {
	/**
	 * Pairs each character with its percent code; escape searches it by character and unescape by
	 * code.
	 */
	private static CharEscape[] escapeTable = {
		new CharEscape(' ',"%20"),
		new CharEscape('$',"%24"),
		new CharEscape('&',"%26"),
		new CharEscape('+',"%2B"),		
		new CharEscape(',',"%2C"),
		new CharEscape('/',"%2F"),
		new CharEscape(':',"%3A"),
		new CharEscape(';',"%3B"),
		new CharEscape('=',"%3D"),
		new CharEscape('?',"%3F"),
		new CharEscape('@',"%40"),
		new CharEscape(' ',"%20"),
		new CharEscape('"',"%22"),
		new CharEscape('<',"%3C"),
		new CharEscape('>',"%3E"),
		new CharEscape('#',"%23"),
		new CharEscape('%',"%25"),
		new CharEscape('{',"%7B"),
		new CharEscape('}',"%7D"),
		new CharEscape('|',"%7C"),
		new CharEscape('\\',"%5C"),
		new CharEscape('^',"%5E"),
		new CharEscape('~',"%7E"),
		new CharEscape('[',"%5B"),
		new CharEscape(']',"%5D"),
		new CharEscape('`',"%60")
	};

	/**
	 * Characters urlEncode leaves as they are; of these, only the space is changed, to '+'.
	 */
	private static String safeChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ -_.*";


	private static String formatDuration(long length_microsec) {		
		String duration;
		
		// -1 means no known length and shows as "00:00".
		if (length_microsec == -1) {
			duration = "00:00";
		}
		else {
			// Microseconds per minute is 60,000,000, so 125,000,000 gives 2 minutes and 5 seconds,
			// shown as "02:05".
			long minutes = length_microsec/(1000*1000*60); // whole minute
			long seconds = (length_microsec - (minutes*1000*1000*60))/(1000*1000); // whole seconds

			// Only values under 10 get a leading zero, so 100 or more minutes print in full, e.g.
			// "125:00".
			duration = 
				((minutes < 10)?("0"+Long.toString(minutes)):Long.toString(minutes)) + ":" +
				((seconds < 10)?("0"+Long.toString(seconds)):Long.toString(seconds));
		}
		return duration;		
	}

	public static String formatDurationTotal(long length_microsec, long total_length_microsec) {		
		return formatDuration(length_microsec) + " Total:  " + formatDuration(total_length_microsec);		
	}

	/**
	 * Null input gives an empty string rather than an exception.
	 */
	public static String escape(String s) {
		StringBuffer result = new StringBuffer();
		
		if (s == null) {
			return "";
		}
		else {
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
	
				// only process chars with values between 32 (space) and 127 (delete)
				// otherwise, just convert it to hex, e.g., %7F
				if ((ch < (char) 32) || (ch >= (char) 127)) {
					// A control character is written as its hex code padded to two digits, so tab
					// (9) becomes "%09".
					String hex_code = Integer.toHexString(ch);
					if (hex_code.length() == 1) {
						hex_code = "0" + hex_code;
					}
					hex_code = hex_code.toUpperCase();		

					result.append('%');
					result.append(hex_code);
					continue;
				}
	
				// handle chars with cooresponding escape sequences (e.g., & -> %26
				boolean processed = false;
				// Linear scan; a character with no entry is copied unchanged.
				for (int entry = 0; entry < escapeTable.length; entry++) {
					CharEscape ce = escapeTable[entry];
					if (ce.character == ch) {
						// needs to be escaped
						result.append(ce.replacement);
						processed = true; 
						break;
					}
				}
				if (!processed) {
					// Otherwise, just add it to the buffer
					result.append(ch);
				}
			}
		}
		return result.toString();
	}

	public static String replaceAll(String s, String search, String replace) {
		StringBuffer newString = new StringBuffer();
		int current_pos = 0;
		
		while(true) {
			// Matches are found left to right and do not overlap: "aaa" with "aa" gives one match.
			int found_search = s.indexOf(search, current_pos);
			if (found_search < 0) {
				break;
			}
			newString.append(s.substring(current_pos, found_search));
			newString.append(replace);
			// Searching resumes after the match, so text from the replacement is never searched
			// again.
			current_pos = found_search+search.length();
		}
		newString.append(s.substring(current_pos));
		
		return newString.toString();
	}
	
	
	public static String describeLength(boolean prefix_is_appended, long duration_microsec) {
		String duration = (prefix_is_appended) ? "Appended Length: " : "Recorded Length: ";
		
		return duration + formatDuration(duration_microsec);
	}
		
	/**
	 * Linear search of safeChars.
	 */
	private static boolean isSafeChar(int ch) {
		int length = safeChars.length();
		for (int scanIndex = 0; scanIndex < length; scanIndex++) {
			if (safeChars.charAt(scanIndex) == ch) {
				return true;
			}
		}
		return false;
	}

	public static String[] splitByChar(String full, char delim) {
		Vector list = new Vector();

		// Consecutive delimiters give empty pieces, so "a,,b" splits into "a", "", "b" and an
		// empty input gives one empty piece.
		String current = new String();
		for (int scanIndex = 0; scanIndex < full.length(); scanIndex++) {
			if (full.charAt(scanIndex) == delim) {
				list.addElement(current);
				current = new String();
			}
			else {
				current += full.charAt(scanIndex);
			}
		}
		// The text after the last delimiter is always added, so a trailing delimiter yields a
		// trailing empty string.
		list.addElement(current);

		String[] results = new String[list.size()];

		for (int i = 0; i < results.length; i++) {
			results[i] = new String((String)list.elementAt(i));
		}

		return results;
	}
	
	/**
	 * Performs simple word wrapping!
	 */
	public static String[] wrapText(String source, int maxWidth, app.combo.FontWrapper font) {
		String[] result;
		
		if (source == null) {
			result = new String[] { "" };
		}
		else {
			// A width of 6 or less gets no wrapping, and the whole text comes back as one line.
			if (maxWidth <= 6) {
				// the text doesn't fit, so just return it as a whole
				result = new String[] {source};
			} 
			else if (font.stringWidth(source) <= maxWidth) {
				// it fits!
				result = new String[] {source};
			}
			else {
				// it doesn't fit, so wrap it
				char[] characters = source.toCharArray();
				Vector list = new Vector();
				
				StringBuffer line = new StringBuffer();
				StringBuffer word = new StringBuffer();
				
				for (int i = 0; i < characters.length; i++) {
					word.append(characters[i]);
					// A word ends at any character that is not a letter or digit, and that
					// character stays at the end of the word, so "foo, bar" measures as "foo,"
					// then " " then "bar".
					if (!(Character.isDigit(characters[i]) || Character.isLowerCase(characters[i]) || Character.isUpperCase(characters[i]))) {
						// A word that is too wide for the rest of the line starts a new line. A
						// line is never left empty, so one word wider than maxWidth stays whole on
						// its own line.
						if (line.length() > 0 && font.stringWidth(line.toString()) + font.stringWidth(word.toString()) > maxWidth) {
							// start a new line
							list.addElement(line.toString());
							line.delete(0, line.length()); // reuse the buffer
						}
						// append the current word to the line
						line.append(word);
						word.delete(0, word.length()); // reuse the buffer
					}
				}
				// append the last word
				if (word.length() > 0) {
					// Applies the same test to trailing letters or digits that no separator ended.
					if (line.length() > 0 && font.stringWidth(line.toString()) + font.stringWidth(word.toString()) > maxWidth) {
						list.addElement(line.toString());
						line.delete(0, line.length());
					}
					line.append(word);
				}

				if (line.length() > 0) {
					list.addElement(line.toString());
				}

				result = new String[list.size()];
				
				for (int i = 0; i < result.length; i++) {
					result[i] = (String) list.elementAt(i);					
				}
			}				
		}
		return result;
	}

	public static String[] splitByString(String full, String delim) {
		Vector list = new Vector();

		// Works like splitByChar but with a delimiter string: "a::b" split on "::" gives "a" and
		// "b".
		int delimPos = full.indexOf(delim, 0);
		int lastPos = 0;

		while (delimPos != -1) {
			list.addElement(full.substring(lastPos, delimPos));

			lastPos = delimPos + delim.length();
			delimPos = full.indexOf(delim, lastPos);
		}
		list.addElement(full.substring(lastPos));

		String[] results = new String[list.size()];

		for (int i = 0; i < results.length; i++) {
			results[i] = new String((String)list.elementAt(i));
		}

		return results;
	}

	public static String unescape(String s) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// %20
			if (ch == '%') {
				// check if three characters available
				if ((i+2 < s.length() && Character.isDigit(s.charAt(i+1))) && (Character.digit(s.charAt(i+2),16) != -1)) {
					String code = s.substring(i,i+3).toUpperCase();
					boolean processed = false;
					for (int entry = 0; entry < escapeTable.length; entry++) {
						CharEscape ce = escapeTable[entry];
						if (ce.replacement.equals(code)) {
							// move beyond escape sequence, also see extra increment in for loop to get beyond sequence
							i = i + 2;
							// needs to be replaced
							result.append(ce.character);
							processed = true; 
							break;
						}
					}	
					if (processed) {
						continue;
					}
				}						
			}
			// '%' sequences that are not decoded are kept as literal text.
			result.append(ch);
		}
		return result.toString();
	}

	/**
	 * URL encoding will encode special characters using their representation 
	 * in the given encoding, each byte written as %XX. Safe characters are kept
	 * and the space character becomes +.
	 */
	
	public static String urlEncode(String stringToEncode, String inputEncoding) throws UnsupportedEncodingException {
		StringBuffer result = new StringBuffer(stringToEncode.length());
		ByteArrayOutputStream code = new ByteArrayOutputStream(10);
		// Characters are turned into bytes of the named charset through code, which is cleared
		// after each character.
		OutputStreamWriter writer = new OutputStreamWriter(code, inputEncoding);
		boolean wasEscaped = false;
		boolean isSafe = false;
		
		for (int i = 0; i < stringToEncode.length(); i++) {
			int ch = stringToEncode.charAt(i);
			// Safe characters go straight to the result without touching the writer.
			if (isSafeChar(ch)) {
				// the space character is encoded as +
				if (ch == (int) ' ') {
					ch = '+';
					wasEscaped = true;
				}
				result.append((char) ch);
				isSafe = true;
			}
			else {
				try {
					// a new writer is created after safe characters were appended
					if (isSafe) {
						// Gets a new writer once safe characters have gone directly to the result.
						writer = new OutputStreamWriter(code, inputEncoding);
						isSafe = false;
					}
					writer.write(ch);
						
					// see if the next char is the surrogate, which would be 0xDC00 to 0xDFFF
					if (ch >= 0xD800 && ch <= 0xDBFF && i+1 < stringToEncode.length()) { 
						int ch2 = stringToEncode.charAt(i+1);
						if (ch2 >= 0xDC00 && ch2 <= 0xDFFF) {
							writer.write(ch2);
							i++;
						}
					}
					
					writer.flush();
				} catch (IOException ioex) {
					// stream encoding error, the character is dropped
					code.reset();
					// If encoding fails, the character is dropped and its partial bytes are
					// cleared.
					continue;
				}
				byte bytes[] = code.toByteArray();
				for (int i2 = 0; i2 < bytes.length; i2++) {
					result.append('%');
					// Shift runs before the mask, so each byte gives its high and low 4 bits
					// regardless of sign; in UTF-8, 'é' gives bytes C3 A9 and is written "%C3%A9".
					result.append(NumberFormatter.toDigitChar(bytes[i2] >> 4 & 0x0F));
					result.append(NumberFormatter.toDigitChar(bytes[i2] & 0x0F));
				}
				code.reset();
				wasEscaped = true;
			}
		}
		// When nothing was changed, the same input string is returned.
		return (wasEscaped)?(result.toString()):stringToEncode;
	}

	/**
	 * Replaces characters that aren't allowed in XML with entity equivalents.
	 * This handles the characters "& < > \" '".
	 */
	public static String escapeXml(String s) {
		StringBuffer result = new StringBuffer();
		
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '&') {
				result.append("&amp;");
			}
			else if (ch == '<') {
				result.append("&lt;");
			}
			else if (ch == '>') {
				result.append("&gt;");
			}
			else if (ch == '\"') {
				result.append("&quot;");
			}
			else if (ch == '\'') {
				result.append("&apos;");
			}
			else {
				result.append(ch);
			}
		}
		return result.toString();
	} 

	/**
	 * Duplicate keys keep the last value. For "a=b=c", only "b" is stored. A pair with no '=' or a
	 * null query ends up in the catch block, which logs the query and returns null.
	 */
	public static Hashtable parseQuery(String query) {
		Hashtable table;
		try {
			String[] pairs = UrlUtils.splitByString(query, "&");
			table = new Hashtable();
			for (int i = 0; i < pairs.length; i++) {
				String[] temp = UrlUtils.splitByString(pairs[i], "=");
				table.put(temp[0], temp[1]);
			}		
		}
		catch (Exception ex) {
			AppLogger.logAndSend("Error in url parser " + query);				
			table = null;
		}
		return table;		
	}

}
