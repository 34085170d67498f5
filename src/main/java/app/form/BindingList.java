/*
 * Ordered list of Binding objects, with a Vector created on the first getBindings call; getCount
 * returns 0 until then.
 */
package app.form;

import java.util.Vector;

public final class BindingList {

	private Vector bindings;
	
	public final Binding getBinding(int index) {
		return (Binding) bindings.elementAt(index);
	}

	public final Vector getBindings() {
		if (bindings == null) {
			bindings = new Vector();
		}
		return bindings;
	}

	public final int getCount() {
		return (bindings == null)? 0 : bindings.size();
	}
	
}
