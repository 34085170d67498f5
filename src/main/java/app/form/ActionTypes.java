package app.form;

import java.util.Vector;

/**
 * Maps the action name of a definition action (and of a Lua fieldaction member) to its code.
 */
final public class ActionTypes {
	/**
	 * Case-sensitive match; text not in ActionTypeValues gives minus one, which no action runs.
	 */
	final public static int indexOf(String value) {
		return values.indexOf(value);
	}
	private static Vector values = new ActionTypeValues();
}
