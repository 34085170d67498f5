/*
 * Ordered list of Group objects, with a Vector created on the first getGroups call; getCount is 0
 * until then.
 */
package app.form;

import java.util.Vector;

public final class GroupList {
	
	private Vector groups;
	
	public final Group getGroup(int index) {
		return (Group) groups.elementAt(index);
	}

	public final Vector getGroups() {
		if (groups == null) {
			groups = new Vector();
		}
		return groups;
	}

	public final int getCount() {
		return (groups == null)? 0 : groups.size();
	}
	
}
