/*
 * Refresh mode names whose positions are their codes, for example always 2. Combined modes are
 * single strings, so ifnotlast,ifchanged is not found.
 */
package app.form;

import java.util.Vector;

final class RefreshModeValues extends Vector {
	
	RefreshModeValues() {
		this.addElement("ifchanged");
		this.addElement("ifnotchanged");
		this.addElement("always");
		this.addElement("ifnotfirst");
		this.addElement("ifnotlast");
		this.addElement("ifchanged,ifnotfirst");
		this.addElement("ifnotchanged,ifnotfirst");
		this.addElement("ifchanged,ifnotlast");
		this.addElement("ifnotchanged,ifnotlast");
	}
	
}
