/*
 * Operator names in a fixed order whose positions are their codes, for example none 0, eq 1, gteq
 * 6 and notempty 12; lookups are case-sensitive.
 */
package app.form;

import java.util.Vector;

final class OperatorValues extends Vector {

	OperatorValues() {
		this.addElement("none");
		this.addElement("eq");
		this.addElement("neq");
		this.addElement("gt");
		this.addElement("lt");
		this.addElement("lteq");
		this.addElement("gteq");
		this.addElement("always");
		this.addElement("contains");
		this.addElement("startswith");
		this.addElement("endswith");
		this.addElement("empty");
		this.addElement("notempty");
	}
	
}
