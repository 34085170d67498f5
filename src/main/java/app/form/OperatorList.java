/*
 * Looks up an operator name's index in OperatorValues, or returns -1.
 */
package app.form;

import java.util.Vector;

final public class OperatorList {

	final public static int indexOf(String type) {
		return values.indexOf(type);
	}

	private static Vector values = new OperatorValues();

}
