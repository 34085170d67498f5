/*
 * Command type names in a fixed order; each name's position, Save 0 through Separator 5, is its
 * stored code.
 */
package app.form;

import java.util.Vector;

final class CommandTypeValues extends Vector {

	CommandTypeValues() {
		this.addElement("Save");
		this.addElement("Discard");
		this.addElement("ShowScreen");
		this.addElement("Synch");
		this.addElement("Action");
		this.addElement("Separator");
	}
	
}
