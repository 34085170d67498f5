/*
 * Holds an OptionList and a visibility flag that, unlike Action's, starts as true.
 */
package app.form;

public final class Group {

	private OptionList options;
	
	private boolean visible = true;

	public final OptionList getOptions() {
		return options;
	}

	public final void setOptions(OptionList options) {
		this.options = options;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final boolean isVisible() {
		return visible;
	}
}
