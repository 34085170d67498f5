package app.log;

import app.ui.DateFormatter;
import java.util.Hashtable;

/**
 * This class provides a strftime compatible date formatter.
 * It uses DateFormatter underneath so see that class for any limitations.
 *
 */
public final class StrftimeFormatter {
	/**
	 * Built by the first constructor call and shared by every instance. Maps a strftime conversion
	 * letter to a DateFormatter pattern.
	 */
	private static Hashtable patternMap;
	private DateFormatter formatter;

	public StrftimeFormatter(String pattern) {
		synchronized (StrftimeFormatter.class) {
		if (patternMap == null) {
			patternMap = new Hashtable();
			patternMap = new Hashtable();
			patternMap.put("a","EEE"); //Abbreviated weekday name
			patternMap.put("A","EEEE"); //Full weekday name
			patternMap.put("b","MMM"); //Abbreviated month name
			patternMap.put("B","MMMM"); //Full month name
			patternMap.put("c","EEE MMM d HH:mm:ss yyyy"); //Preferred date and time representation
			patternMap.put("d","dd"); //Day of the month as a decimal number (01-31)
			patternMap.put("D","MM/dd/yy"); //Same as %m/%d/%y
			patternMap.put("e","dd"); //Day of the month as a decimal number (1-31); single digits are preceded by a space
			patternMap.put("F","yyyy-MM-dd"); // Same as %Y-%m-%d
			patternMap.put("g","yy"); //Week-based year, last two digits (00-99) 
			patternMap.put("G","yyyy"); // Week-based year, including the century (0000-9999)
			patternMap.put("H","HH"); // Hour in 24-hour format (00-23). 
			patternMap.put("h","MMM"); // Same as %b
			patternMap.put("I","hh"); // Hour in 12-hour format (01-12)
			patternMap.put("j","DDD"); // Day of the year as a decimal number (001-366)
			patternMap.put("k","HH"); //  hour in 24-hour format (0-23); single digits are preceded by a space
			patternMap.put("l","hh"); // Hour in 12-hour format (1-12); single digits are preceded by a space
			patternMap.put("m","MM"); // Month as a decimal number (01-12)
			patternMap.put("M","mm"); // Minute as a decimal number (00-59)
			patternMap.put("n","\n"); // New-line character
			patternMap.put("p","aa"); // Either "AM" or "PM", contingent on the value of hour.
			patternMap.put("P","aa"); // Same as %p, but the string produced is lowercase.
			patternMap.put("r","hh:mm:ss aa"); // Same as %I:%M:%S %p
			patternMap.put("R","HH:mm"); // Same as "%H:%M".
			patternMap.put("S","ss"); // Second as a decimal number (00-60) (leap seconds)
			patternMap.put("t","\t"); // Tab character
			patternMap.put("T","HH:mm:ss"); // Same as %H:%M:%S.
			patternMap.put("V","ww"); // Week number of the year (the first Monday as the first day of week one) as a decimal number (01-53). If the week containing 1 January has four or more days in the new year, then it is considered week one. Otherwise, it is the last week of the previous year, and the next week is week one. (See also %g, %G, and %U.)
			patternMap.put("X","HH:mm:ss"); // Preferred representation time representation (no date information)
			patternMap.put("x","MM/dd/yy"); // Preferred representation date representation (no time information)
			patternMap.put("y","yy"); // Year without century (00-99). 
			patternMap.put("Y","yyyy"); // Year with century (range 0000-9999)
			patternMap.put("Z","z"); // Time zone name
			patternMap.put("z","Z"); // ISO 8601 time zone offset from UTC in timezone minutes east (positive) or west (negative) of UTC
			patternMap.put("%","%"); // Literal % character. 
		}
		}
		// convert strftime pattern to one suitable for DateFormatter
		String new_pattern = convertPattern(pattern);
		// The pattern is converted once here, so format only has to run the prepared formatter.
		formatter = new DateFormatter(new_pattern);
	}

	/**
	 * Turns a strftime pattern into DateFormatter syntax. Literal text is wrapped in single quotes
	 * so its letters are not read as fields, and spaces outside a quote stay bare. Example: "%H:%M
	 * log" becomes "HH':'mm 'log'".
	 */
	private String convertPattern(String pattern) {
		StringBuffer new_pattern = new StringBuffer();
		boolean is_quoting = false, is_percent = false, skip_next = false;
		for(int i = 0; i < pattern.length(); i++) {
			char ch = pattern.charAt(i); 
			// A second '%' right after a '%' falls into the conversion branch, so "%%" maps to a
			// literal "%".
			if ((ch == '%') && !is_percent) {
				is_percent = true;
			}
			else if (is_percent) {
				// After %O or %E, appendToken has already converted the next letter, so this pass
				// only drops that letter.
				if (skip_next) {
					skip_next = false;
					is_percent = false;
				}
				else {
					is_quoting = appendToken(new_pattern, pattern, i, is_quoting);
					// we skip two characters for unsupported modifiers
					if (ch == 'O' || ch == 'E') {
						skip_next = true;
					}
					else {
						is_percent = false;
					}
				}
			}
			else {
				// A space opens no quote. If a quote is already open, the space goes inside it.
				if (!is_quoting && (ch != ' ')) {	
					new_pattern.append("'");
					is_quoting = true;
				}
				new_pattern.append(ch);
			}
		}
		// Closes a quote that is still open at the end of the pattern.
		if ((new_pattern.length() > 0) && (new_pattern.charAt(new_pattern.length()-1) != '\'') && is_quoting) {
			new_pattern.append('\'');
		}
		return new_pattern.toString();
	}
	/**
	 * Adds its own quotes only when none is open. It never changes the caller's quoting state.
	 */
	private static String quoteLiteral(String literal, boolean is_quoting) {
		if (!is_quoting) {
			return "'" + literal + "'";
		}
		else {
			return (literal);
		}
	}
	/**
	 * Returns the quoting state after the token. A mapped field first closes any open quote,
	 * because DateFormatter must see it unquoted. An unknown letter, such as "%Q", is kept
	 * literally as "%Q".
	 */
	private boolean appendToken(StringBuffer new_pattern, String pattern, int i, boolean is_quoting) {
		char ch = pattern.charAt(i);
		// skip any unsupported modifiers
		if (ch == 'O' || ch == 'E') {
			// A bare %O or %E at the end of the pattern has no letter to convert and is kept as
			// literal text.
			if (i+1 < pattern.length()) {
				return appendToken(new_pattern, pattern, i+1, is_quoting);
			}
			else {
				new_pattern.append(quoteLiteral("%"+ch, is_quoting));
				return is_quoting;
			}
		}
		else {
			String token = (String) patternMap.get(String.valueOf(ch));
			if (token == null) {
				if (!is_quoting) {
					new_pattern.append('\'');
					is_quoting = true;
				}
				new_pattern.append("%"+ch);
			}
			else {
				if (is_quoting) {
					new_pattern.append('\'');
					is_quoting = false;
				}
				new_pattern.append(token);
			}
			return is_quoting;
		}
	}


	/**
	 * Formats the specified time with the converted pattern.
	 */
	public final String format(long date) {
		return formatter.formatMillis(date);
	}
}
