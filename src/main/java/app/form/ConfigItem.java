/*
 * Holds presentation options for one form item. String setters for size, tab index, refresh mode
 * and alignment convert their input to ints through ColorNames, ActionCodes and ActionTypes.
 * Label, help, error and default texts are stored raw and translated through MapApp.project on
 * each read, while the title is returned untranslated.
 */
package app.form;

import app.MapApp;
import app.ui.ColorNames;

/**
 * Stores options for generic form item
 */
public final class ConfigItem {
	
	private String title;
	private String label;
	private String helpText;
	private String errorText;
	private String defaultValue;
	
	private int refreshMode;
	/**
	 * A Boolean, so null can mean enabled was never set.
	 */
	private Boolean enabled;
	private boolean readOnly;
	/**
	 * Records whether setReadOnly was called, so a false readOnly can be told apart from an unset
	 * one.
	 */
	private boolean readOnlySet;
	private int alignment;
	/**
	 * -1 means not set, for the tab index and both preferred sizes.
	 */
	private int tabIndex = -1;
	private int preferredWidth = -1;
	private int preferredHeight = -1;
	
	private ScriptInfo action;

	public final int getRefreshMode() {
		return refreshMode;
	}

	public final void setAction(ScriptInfo action) {
		this.action = action;
	}
	
	public final void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	
	public final void setRefreshMode(String refreshMode) {
		// Unlike Action, this goes through ActionCodes.indexOfAction rather than RefreshModes.
		this.refreshMode = ActionCodes.indexOfAction(refreshMode);
	}
	
	public final void setReadOnly(boolean readOnly) {
		this.readOnlySet = true;
		this.readOnly = readOnly;
	}
	
	public final int getPreferredWidth() {
		return preferredWidth;
	}

	public final void setPreferredWidth(String preferredWidth) {
		// The string is converted by ColorNames.colorValue, replacing the -1 default.
		this.preferredWidth = ColorNames.colorValue(preferredWidth);
	}
	
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getPreferredHeight() {
		return preferredHeight;
	}

	public final void setPreferredHeight(String preferredHeight) {
		this.preferredHeight = ColorNames.colorValue(preferredHeight);
	}
	
	public final int getTabIndex() {
		return tabIndex;
	}

	public final void setTabIndex(String tabIndex) {
		this.tabIndex = ColorNames.colorValue(tabIndex);
	}
	
	public final String getLabel() {
		return MapApp.project.translate(label);
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final Boolean getEnabled() {
		return enabled;
	}
	
	public final void setAlignment(String alignment) {
		// Alignment stays 0 until this is called.
		this.alignment = ActionTypes.indexOf(alignment);
	}
	
	public final boolean isReadOnlySet() {
		return readOnlySet;
	}
	
	public final void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public final boolean isReadOnly() {
		return readOnly;
	}
	
	public final void setErrorText(String errorText) {
		this.errorText = errorText;
	}
	
	public final int getAlignment() {
		return alignment;
	}
	
	public final void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	public final String getHelpText() {
		return MapApp.project.translate(helpText);
	}

	public final String getErrorText() {
		return MapApp.project.translate(errorText);
	}
	
	public final String getDefaultValue() {
		return MapApp.project.translate(defaultValue);
	}

	public final ScriptInfo getAction() {
		return action;
	}
	
}
