/*
 * Holds one form command: display text, icon, target, a type and a refresh mode stored as indexes
 * into CommandTypeValues and RefreshModeValues, a script command, a filter and visibility groups.
 * Caption and tooltip are translated through MapApp.project on each read.
 */
package app.form;

import app.MapApp;

final public class Action {

	private String caption;
	private String prompt;
	private String tooltip;
	private String iconName;
	private String target;
	
	// index of "Action" in the command types
	private int type = 4;
	/**
	 * 2 is the index of always in RefreshModeValues.
	 */
	private int refreshMode = 2;
	
	/**
	 * Set only by setRefreshForced; setRefreshMode leaves it false.
	 */
	private boolean refreshModeSet = false;
	/**
	 * False until setVisible is called.
	 */
	private boolean visible;
	private boolean required = false;

	private GroupList groups;

	private ScriptInfo command;

	private ItemCollection filter;

	private boolean refreshForced = false;
	
	public final GroupList getGroups() {
		return groups;
	}

	public final void setGroups(GroupList groups) {
		this.groups = groups;
	}

	public final void setCommand(ScriptInfo command) {
		
		// A command with a null or empty name is dropped and null is stored; the argument itself
		// must be non-null.
		if (command.getName() != null && !command.getName().equals("")){
			this.command = command;
		} else {
			this.command = null;
		}
		
	}
	
	public final void setFilter(ItemCollection filter) {
		this.filter = filter;
	}
	
	public final void setTarget(String target) {
		this.target = target;
	}
	
	public final void setRequired(boolean required) {
		this.required = required;
	}
	
	public final String getTarget() {
		return target;
	}
	
	public void setRefreshMode(String refreshMode) {
		
		// Exact-match lookup: ifchanged,ifnotfirst gives 5, and an unknown name gives -1.
		this.refreshMode = RefreshModes.indexOf(refreshMode);
	}

	public void setRefreshForced(boolean refreshForced) {
		this.refreshForced = refreshForced;
		this.refreshModeSet = true;

	}

	public final boolean isRequired() {
		return required;
	}
	
	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setType(String type) {
		// Replaces the default 4; for example, Separator gives 5 and an unknown name gives -1.
		this.type = CommandTypes.indexOf(type);
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public final boolean isRefreshForced() {
		return refreshForced;
	}

	
	public final void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public final boolean isRefreshModeSet() {
		return refreshModeSet;
	}
	
	public final int getRefreshMode() {
		return refreshMode;
	}

	public final void setIconName(String iconName) {
		this.iconName = iconName;
	}
	
	public final int getType () {
		return type;
	}
	
	public final void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	
	public final String getCaption() {
		// A null caption gives an empty string without calling translate.
		return (caption == null)? "" :
			MapApp.project.translate(caption);
	}
	
	public final String getTooltip() {
		return MapApp.project.translate(tooltip);
	}

	public final ScriptInfo getCommand() {
		return command;
	}

	public final ItemCollection getFilter() {
		return filter;
	}
	
	public final String getIconName() {
		return iconName;
	}
	
	public final String getPrompt() {
		return prompt;
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
}
