/*
 * Describes one application: its name, title, path, logon type, optional scripts, start, stop and
 * error action lists, and keyed item groups. The action and binding lists are created lazily on
 * the first add, so getActions and findBinding handle the case where nothing was added. The script
 * setters store null for a script with an empty name, which lets callers test getPrimaryScript or
 * getSecondaryScript for null instead of checking names.
 */
package app.form;

import app.log.AppLogger;
import java.util.Vector;

/**
 * Application definition.
 */
public final class Application {
    /**
     * Logon type codes returned by getLogonType; 0 means no logon. They are static but not final,
     * so setLogonType reads whatever values they hold at call time.
     */
    public static int LOGON_APP = 1;
    public static int LOGON_REQUIRED = 2;
    private BindingList actions;
    private Criteria auth;
    private Vector bindings;
    private String name;
    /**
     * Stays 0 until setLogonType maps a keyword to a code.
     */
    private int logonType = 0;
    private int order;
    private ActionList onError;
    private ActionList onStart;
    private ActionList onStop;
    private ScriptInfo primaryScript;
    private String title;
    private ScriptInfo secondaryScript;
    private String path;

    public final int getLogonType() {
        return this.logonType;
    }

    public final void setOrder(int i) {
        this.order = i;
    }

    public final void setOnStart(ActionList actionList) {
        this.onStart = actionList;
    }

    public final void setAuth(Criteria criteria) {
        this.auth = criteria;
    }

    /**
     * Creates the BindingList on first use, then appends to its bindings vector.
     */
    public final void addAction(Binding binding) {
        if (this.actions == null) {
            this.actions = new BindingList();
        }
        this.actions.getBindings().addElement(binding);
    }

    public final void addBinding(ItemGroup itemGroup) {
        if (this.bindings == null) {
            this.bindings = new Vector();
        }
        this.bindings.addElement(itemGroup);
    }

    /**
     * A null or empty name stores null instead of the script; the argument itself must not be
     * null.
     */
    public final void setPrimaryScript(ScriptInfo scriptInfo) {
        if (scriptInfo.getName() == null || scriptInfo.getName().equals("")) {
            this.primaryScript = null;
        } else {
            this.primaryScript = scriptInfo;
        }
    }

    /**
     * Maps "none" to 0, "logonapp" to LOGON_APP and "reqlogon" to LOGON_REQUIRED. Any other value
     * is logged through AppLogger and treated as 0, so an unknown keyword does not throw here.
     */
    public final void setLogonType(String str) {
        int i;
        if (str.equals("none")) {
            i = 0;
        } else if (str.equals("logonapp")) {
            i = LOGON_APP;
        } else if (str.equals("reqlogon")) {
            i = LOGON_REQUIRED;
        } else {
            AppLogger.logAndSend("unknown logon type" + str);
            i = 0;
        }
        this.logonType = i;
    }

    public final Criteria getAuth() {
        return this.auth;
    }

    public final void setOnStop(ActionList actionList) {
        this.onStop = actionList;
    }

    public final void setSecondaryScript(ScriptInfo scriptInfo) {
        if (scriptInfo.getName() == null || scriptInfo.getName().equals("")) {
            this.secondaryScript = null;
        } else {
            this.secondaryScript = scriptInfo;
        }
    }

    public final void setPath(String str) {
        this.path = str;
    }

    /**
     * When no action was added, returns a new empty BindingList that is not stored, so elements
     * added to it are not kept by this object.
     */
    public final BindingList getActions() {
        return this.actions == null ? new BindingList() : this.actions;
    }

    public final void setOnError(ActionList actionList) {
        this.onError = actionList;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final ActionList getOnStart() {
        return this.onStart;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final ActionList getOnStop() {
        return this.onStop;
    }

    /**
     * Returns the items of the first group whose key equals str exactly, or null when nothing
     * matches or no group was added. ItemGroup keys default to "", so findBinding("") matches
     * groups whose key was never set.
     */
    public final ItemCollection findBinding(String str) {
        if (this.bindings != null) {
            int i = 0;
            while (i < this.bindings.size()) {
                ItemGroup itemGroup = (ItemGroup) this.bindings.elementAt(i);
                if (!str.equals(itemGroup.getKey())) {
                    i++;
                } else {
                    return itemGroup.getItems();
                }
            }
            return null;
        }
        return null;
    }

    public final ScriptInfo getPrimaryScript() {
        return this.primaryScript;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getName() {
        return this.name;
    }

    public final int getOrder() {
        return this.order;
    }

    public final ScriptInfo getSecondaryScript() {
        return this.secondaryScript;
    }

    public final ActionList getOnError() {
        return this.onError;
    }

}
