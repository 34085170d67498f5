/*
 * Ordered list of Action objects; the Vector is created on the first getActions call, getCount
 * returns 0 before then, and getAction needs the Vector to exist.
 */
package app.form;

import java.util.Vector;

/**
 * List of actions (commands)
 */
public final class ActionList {
	
	private Vector actions;
	
	public final Action getAction(int index) {
		return (Action) actions.elementAt(index);
	}

	public final Vector getActions() {
		if (actions == null) {
			actions = new Vector();
		}
		return actions;
	}

	public final int getCount() {
		return (actions == null)? 0 : actions.size();
	}
	
}
