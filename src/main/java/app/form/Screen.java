/*
 * Describes one screen: display and behavior flags, ordering and priority, an optional script, a
 * choice list, optional logon credentials, and localization keys for its title and subtitle. Most
 * flags default to true in the constructor; hidden, selected, pinned, ready and fullscreen start
 * false. Title and subtitle are stored as keys and translated through MapApp.project on every
 * read, so that project must be set before either getter is called.
 */
package app.form;

import app.MapApp;

/**
 * Screen definition, mostly configuration.
 */
public final class Screen {
    private boolean allowReuse;
    private boolean autoStart;
    /**
     * Stays null until setChoiceList; getChoiceList does not create one.
     */
    private ChoiceList choiceList;
    private String code;
    /**
     * Stays null until setCredentials; hasUserName and hasPassword return false while it is null.
     */
    private LogonInfo credentials;
    private boolean enabled;
    private boolean fullscreen;
    private boolean focusable;
    private String groupName;
    private boolean hidden;
    private boolean modal;
    private boolean movable;
    private int order;
    private boolean pinned;
    private int priority;
    private boolean ready;
    private boolean repeat;
    private boolean scalable;
    private boolean scrollable;
    private boolean selected;
    private ScriptInfo script;
    private String subtitleKey;
    private String titleKey;

    public Screen() {
        // Starts at Integer.MIN_VALUE rather than 0, so a priority of 0 set by a caller differs
        // from the unset value.
        this.priority = Integer.MIN_VALUE;
        this.autoStart = true;
        this.allowReuse = true;
        this.enabled = true;
        this.hidden = false;
        this.selected = false;
        this.pinned = false;
        this.ready = false;
        this.movable = true;
        this.focusable = true;
        this.scalable = true;
        this.modal = true;
        this.scrollable = true;
        this.repeat = true;
        this.fullscreen = false;
    }

    public final ChoiceList getChoiceList() {
        return this.choiceList;
    }

    public final void setPriority(int i) {
        this.priority = i;
    }

    /**
     * A null or empty name stores null, the same test as ScriptInfo.isEmpty; the argument itself
     * must not be null.
     */
    public final void setScript(ScriptInfo scriptInfo) {
        if (scriptInfo.getName() == null || scriptInfo.getName().equals("")) {
            this.script = null;
        } else {
            this.script = scriptInfo;
        }
    }

    public final void setChoiceList(ChoiceList choiceList) {
        this.choiceList = choiceList;
    }

    public final void setCredentials(LogonInfo logonInfo) {
        this.credentials = logonInfo;
    }

    public final void setCode(String str) {
        this.code = str;
    }

    public final void setSelected(boolean value) {
        this.selected = value;
    }

    public final LogonInfo getCredentials() {
        return this.credentials;
    }

    public final void setOrder(int i) {
        this.order = i;
    }

    /**
     * Case-sensitive: only "true" gives true; any other text, including "True", gives false.
     */
    public final void setRepeat(String str) {
        this.repeat = str.equals("true");
    }

    public final void setHidden(boolean value) {
        this.hidden = value;
    }

    public final void setGroupName(String str) {
        this.groupName = str;
    }

    public final void setPinned(boolean value) {
        this.pinned = value;
    }

    public final boolean isAutoStart() {
        return this.autoStart;
    }

    public final void setTitleKey(String str) {
        this.titleKey = str;
    }

    public final void setAutoStart(boolean value) {
        this.autoStart = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setSubtitleKey(String str) {
        this.subtitleKey = str;
    }

    public final void setAllowReuse(boolean value) {
        this.allowReuse = value;
    }

    public final boolean isAllowReuse() {
        return this.allowReuse;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setScrollable(boolean value) {
        this.scrollable = value;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final void setFullscreen(boolean value) {
        this.fullscreen = value;
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setReady(boolean value) {
        this.ready = value;
    }

    public final void setMovable(boolean value) {
        this.movable = value;
    }

    public final boolean isScrollable() {
        return this.scrollable;
    }

    public final void setFocusable(boolean value) {
        this.focusable = value;
    }

    public final boolean isFullscreen() {
        return this.fullscreen;
    }

    public final void setScalable(boolean value) {
        this.scalable = value;
    }

    public final boolean isRepeat() {
        return this.repeat;
    }

    public final void setModal(boolean value) {
        this.modal = value;
    }

    public final ScriptInfo getScript() {
        return this.script;
    }

    /**
     * True only when credentials exist and their domain is non-null and non-empty; the username
     * and password are not read.
     */
    public final boolean hasUserName() {
        return this.credentials != null && this.credentials.getDomain() != null && !this.credentials.getDomain().equals("");
    }

    /**
     * Returns "Default" when no group name was set.
     */
    public final String getGroupName() {
        return this.groupName == null ? "Default" : this.groupName;
    }

    /**
     * True only when credentials exist and their username is non-null and non-empty; the password
     * field itself is not read.
     */
    public final boolean hasPassword() {
        return this.credentials != null && this.credentials.getUsername() != null && !this.credentials.getUsername().equals("");
    }

    public final int getPriority() {
        return this.priority;
    }

    public final int getOrder() {
        return this.order;
    }

    public final boolean isReady() {
        return this.ready;
    }

    /**
     * Translates the stored key on each call; a key that was never set is passed to translate as
     * null.
     */
    public final String getTitle() {
        return MapApp.project.translate(this.titleKey);
    }

    public final String getSubtitle() {
        return MapApp.project.translate(this.subtitleKey);
    }

    public final boolean isMovable() {
        return this.movable;
    }

    public final boolean isFocusable() {
        return this.focusable;
    }

    public final boolean isScalable() {
        return this.scalable;
    }

    public final boolean isModal() {
        return this.modal;
    }

}
