/*
 * Looks up a refresh mode name's index in RefreshModeValues, or returns -1.
 */
package app.form;

import java.util.Vector;

final public class RefreshModes {

	final public static int indexOf(String value) {
	    return values.indexOf(value);
	}

	private static Vector values = new RefreshModeValues();

}
