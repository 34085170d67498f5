/*
 * Looks up a command type name's index in CommandTypeValues, or returns -1.
 */
package app.form;

import java.util.Vector;

final public class CommandTypes {

	final public static int indexOf(String value) {
		return values.indexOf(value);
	}

	private static Vector values = new CommandTypeValues();

}
