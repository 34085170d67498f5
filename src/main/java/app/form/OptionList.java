/*
 * Ordered list of Option objects, with a Vector created on the first getOptions call; getCount
 * returns 0 before that.
 */
package app.form;

import java.util.Vector;

/**
 * List of options
 */
public final class OptionList {
	
	private Vector options;
	
	public final Option getOption(int index) {
		return (Option) options.elementAt(index);
	}

	public final Vector getOptions() {
		if (options == null) {
			options = new Vector();
		}
		return options;
	}

	public final int getCount() {
		return (options == null)? 0 : options.size();
	}
	
}
