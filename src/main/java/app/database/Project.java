/*
 * Holds the loaded project: the parsed AppConfig document, one AppData per catalog application
 * keyed by path, and session settings such as GPS mode, locale, search text, timeout and colour.
 * load parses the XML, builds and loads each application, pushes colour schemes through every
 * binding tree, picks the initial page and the logon application, applies the device locale and
 * then collects rules into the action and alert lists. reset clears every application's tables and
 * listeners and installs an empty AppConfig, and load calls it when its flag is set. translate
 * looks text up in the selected LocalizedResources and falls back to the default entry.
 */
package app.database;

import app.MapApp;
import listeners.ListenerRegistry;
import app.jsbridge.LuaScriptEngine;
import app.form.AppConfig;
import app.form.Application;
import app.form.Binding;
import app.form.ColorScheme;
import app.form.Control;
import app.form.DataBinding;
import app.form.LocalizedResources;
import app.form.ObjectList;
import app.form.Page;
import app.form.TabSettings;
import app.form.Timer2;
import app.form.props.ProjectParser;
import app.forms.SyncScreen;
import app.gps.GpsTracker;
import app.log.AppLogger;
import app.log.LicenseInfo;
import app.support.DeviceHelper;
import app.ui.ColorNames;
import com.garratra.R;
import com.garratra.SeregonMapActivity;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Project {
    public AppConfig document;
    private long timestamp;
    private Hashtable projects = new Hashtable(); // of type AppData
    private AppData mainApp;

    public boolean enabled = false;
    /**
     * Set when the server answers *LOCKOUT.
     */
    public boolean locked = false;
    /**
     * Red until setColorCode is called.
     */
    private int colorCode = ColorNames.colorValue("RED");
    /**
     * Written by load as the document limit times 60000, so a limit of 5 becomes 300000, or
     * directly by setTimeoutMillis.
     */
    private long timeoutMillis;
    private Row currentScreen;
    private String title;
    private String theme;

    private Vector actions;

    private Vector alerts;
    private LicenseInfo settings;
    private Hashtable cache;
    private String searchText;
    private String searchResult;
    private int gpsMode;
    private boolean offline;
    private LocalizedResources translation;
    /**
     * Set by load from the last catalog application whose name matches one of its tables; later
     * applications override earlier ones.
     */
    private DataTable initialPage = null;
    private int gpsReadInterval = -1;

    public static void isNumeric(String s) {
        try {
            Integer.parseInt(s);
        } catch (Exception ex) {
            return;
        }

    }

    /**
     * Pushes colour schemes down a binding tree. Each TabSettings without colours inherits the
     * given scheme, and its fields and title font then use its own scheme. A null action or
     * handler is ignored.
     */
    private static void bindRules(Binding action, ColorScheme box) {
        if ((action == null) || (action.getHandler() == null))
            return;

        // Every child of the handler is cast to TabSettings, so the handler must hold nothing
        // else.
        for (int i = 0; i < action.getHandler().getChildren().size(); i++) {
            TabSettings fr = (TabSettings) action.getHandler().getChildren().elementAt(i);
            if (fr.getColors() == null)
                fr.setColors(box);

            // Fields are bound with the tab's own scheme, which may be the inherited one, so
            // nested controls follow the tab rather than the binding.
            bindElements(fr.getBackground(), fr.getColors());
            if (fr.getFont() != null)
                fr.getFont().setLayout(fr.getColors());
        }

        // The header and footer are bound after the tab settings, with the scheme passed in
        // rather than any tab's scheme.
        bindSource(action.getHandler().getPrimary(), box);
        bindSource(action.getHandler().getSecondary(), box);
    }

    /**
     * Each top-level binding without an element takes the given scheme and then binds its tree
     * with its own element. load passes a new ColorScheme per application, so applications never
     * share one default scheme.
     */
    private static void bindRuleSets(Application actions, ColorScheme layout) {
        if (actions.getActions() == null)
            return;

        for (int i = 0; i < actions.getActions().getCount(); i++) {
            Binding action = actions.getActions().getBinding(i);
            if (action.getElement() == null)
                action.setElement(layout);

            bindRules(action, action.getElement());
        }
    }

    /**
     * Mutually recursive with bindRules. Pages are not styled themselves; their navigation
     * bindings take the scheme and are bound in turn. Every other item is cast to Control and
     * given the scheme, and its children are bound with the control's getBox, not with the scheme
     * passed here.
     */
    private static void bindElements(ObjectList controls, ColorScheme box) {

        if (controls != null) {
            for (int i = 0; i < controls.getCount(); i++) {
                Control control;
                if (controls.getItem(i) instanceof Page) {
                    Page section = (Page) controls.getItem(i);
                    if (section.getNavigation() != null) {
                        for (int j = 0; j < section.getNavigation().getCount(); j++) {
                            Binding action = section.getNavigation().getBinding(j);
                            if (action.getElement() == null)
                                action.setElement(box);

                            bindRules(action, action.getElement());
                        }
                    }
                } else {
                    control = (Control) controls.getItem(i);
                    control.setLayout(box);
                    if (control.getChildren() != null)
                        bindElements(control.getChildren(), control.getBox());
                }
            }
        }
    }

    /**
     * Gives the source the parent's colour scheme, a copy with its own foreground when its type code differs.
     */
    private static void bindSource(DataBinding src, ColorScheme box) {
        if (src != null) {
            if (src.getStyle() == null) {
                // A type code of -1, or one equal to the parent's foreground, shares the parent
                // object. Otherwise the source gets a clone, so a parent with foreground 0 and a
                // source with type 5 yields a private scheme with foreground 5 and the parent is
                // unchanged.
                if (src.getTypeCode() == box.getForeground() || src.getTypeCode() == -1)
                    src.setStyle(box);
                else {
                    src.setStyle(box.clone());
                    src.getStyle().setForeground(src.getTypeCode());
                }
            }

            // After this the type code always mirrors the style's foreground, so a -1 becomes the
            // inherited foreground. A source that already has a style keeps it and only has its
            // values rebound.
            src.setTypeCode(src.getStyle().getForeground());
            bindElements(src.getValues(), src.getStyle());
        }
    }

    public final int getColorCode() {
        return this.colorCode;
    }

    public final long getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public final Row getCurrentScreen() {
        return this.currentScreen;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTheme() {
        return this.theme;
    }

    public final DocumentRef getMainHandle(DocumentRef ref) {
        // A handle is returned only for a mode 2 document whose requested application needs logon;
        // it wraps mainApp, which load sets to the logon application.
        if (this.document == null || this.document.getMode() != 2
                || ref.getConfig().getLogonType() != Application.LOGON_REQUIRED)
            return null;
        return new DocumentRef(this.mainApp);
    }

    /**
     * Unlike getHandle, an unknown name gives null.
     */
    public final DocumentRef findDocument(String name) {
        AppData app = (AppData) this.projects.get(name);
        return app == null ? null : new DocumentRef(app);
    }

    /**
     * In a mode 2 document the other applications open from the logon application, so closing
     * one returns to it instead of leaving the runtime.
     */
    public final boolean isNested() {
        return this.document != null && this.document.getMode() == 2 && this.mainApp != null;
    }

    /**
     * The start page named by the document, or null.
     */
    public final String getStartPage() {
        if (this.document == null || this.document.getName() == null || this.document.getName().equals(""))
            return null;
        return this.document.getName();
    }

    public final DocumentRef getHandle(String name) {
        // An unknown name still yields a DocumentRef, built around the null lookup result.
        if (name == null || name.equals(""))
            return null;
        return new DocumentRef((AppData) this.projects.get(name));
    }

    public final String getName() {
        // The project name is the document's icon value, and an empty string when no document is
        // loaded.
        if (this.document != null)
            return this.document.getIcon();
        else
            return "";
    }

    public final void setGpsMode(int gpsMode) {
        this.gpsMode = gpsMode;
    }

    public final void setTimestamp(long frt) {
        this.timestamp = frt;
    }

    public final void setCurrentScreen(Row screen) {
        this.currentScreen = screen;
    }

    public final void setSettings(LicenseInfo settings) {
        this.settings = settings;
    }

    /**
     * Parses the project XML and builds its applications; clears the previous project first when the flag is set.
     */
    public final void load(String xml, boolean cacheScripts) throws Exception {
        int i;
        Vector rules;
        Timer2 rule;
        // -1 makes getGpsReadInterval re-read the interval from the new document.
        this.gpsReadInterval = -1;

        // Without the flag, projects keeps earlier applications and the old instances stay open;
        // an application at the same path is replaced.
        if (cacheScripts) {
            this.reset();
            AppInstance.releaseAll();
        }

        // Both lists are replaced on every load, so rules from an earlier load are dropped even
        // without a reset.
        this.actions = new Vector();
        this.alerts = new Vector();

        // Script engine and log are reset before the empty check, so empty XML still clears them
        // before the exception.
        LuaScriptEngine.reset();
        AppLogger.reset();
        if (xml.equals(""))
            throw new Exception("No XML received");

        try {
            System.gc();
            ProjectParser parser = new ProjectParser();
            this.document = parser.parse3(xml);

            if (this.document.getCatalog() != null) {
                for (i = 0; i < this.document.getCatalog().getCount(); i++) {
                    Application act = this.document.getCatalog().getApplication(i);
                    // Applications are keyed by path, so a repeated path keeps only the last one.
                    // Colour schemes are bound before sql.load builds the tables.
                    AppData sql = new AppData(act.getPath(), act);
                    this.projects.put(act.getPath(), sql);
                    bindRuleSets(act, new ColorScheme());
                    sql.load(act.getAuth());
                    // get initialpage
                    String s = act.getName();
                    if (s != null) {
                        DataTable db1 = sql.getTable(s);
                        if (db1 != null)
                            this.initialPage = db1;
                    }

                    // When several applications use the logon type, the last one in the catalog
                    // becomes mainApp.
                    if (sql.config.getLogonType() == Application.LOGON_APP)
                        this.mainApp = sql;
                }

                // The cache is dropped only when the document has a catalog.
                this.cache = null;
            }

            applyLocale(DeviceHelper.getLanguage());
            this.gpsMode = MapApp.project.document.getIndex();

            // The long literal keeps the product in long arithmetic; a limit of 90 minutes gives
            // 5400000 ms.
            this.timeoutMillis = this.document.getLimit() * 60000L;
            if (cacheScripts) {
                MapApp.runStorageOp(0, xml);
            }
        } catch (Exception ex) {
            // Any parse or build failure is rethrown with only its message, so callers see one
            // exception type.
            throw new Exception("error in parse project " + ex.getMessage());
        }

        AppLogger.log("buildProject");
        SyncScreen.appendLogLater(SeregonMapActivity.e_3.getString(R.string.parsingapplication));

        if (this.document.getName() != null)
            this.document.getName().equals("");

        // A rule with a nonzero count becomes an action, a started rule becomes an alert, and one
        // rule can be both. The order follows hashtable enumeration, not catalog order.
        for (Enumeration e1 = this.projects.elements(); e1.hasMoreElements(); ) {
            AppData prj1 = (AppData) e1.nextElement();
            rules = prj1.config.getAuth().getRules();
            for (i = 0; i < rules.size(); i++) {
                rule = (Timer2) rules.elementAt(i);
                if (rule.getCount() != 0)
                    this.actions.addElement(new NodeFactory(rule.getLabel(), prj1));
                if (rule.isStarted())
                    this.alerts.addElement(new NodeFactory(rule.getLabel(), prj1));
            }
        }

        if (this.document.isVisible())
            MapApp.runStorageOp(0, (Object) null);
    }

    public final void setScriptDebug(boolean scriptDebug) {
        this.scriptDebug = scriptDebug;
    }

    public final void setGpsReadInterval(int i) {
        this.gpsReadInterval = i;
    }

    public final void setTimeoutMillis(long value) {
        this.timeoutMillis = value;
    }

    /**
     * set new search value, clears last search value
     */
    public final void setSearchText(String text) {
        // The old result is cleared because it belongs to the previous text.
        this.searchText = text;
        this.searchResult = null;
    }

    public final void setOffline(boolean value) {
        this.offline = value;
    }

    public final boolean hasActions() {
        // False before the first load and after reset, when actions is null, and also when no rule
        // had a nonzero count.
        return this.actions != null && this.actions.size() > 0;
    }

    public final void setColorCode(int color) {
        this.colorCode = color;
    }

    public final void setSearchResult(String searchResults) {
        this.searchResult = searchResults;
        System.currentTimeMillis();
    }

    public final boolean isScriptDebug() {
        return scriptDebug;
    }

    private boolean scriptDebug;

    public final boolean hasSections() {
        AppData sql;

        for (Enumeration e = this.projects.elements(); e.hasMoreElements();) {
            sql = (AppData) e.nextElement();
            // True as soon as any application has a secondary script; with no applications the
            // result is false.
            if (sql.config.getSecondaryScript() != null)
                return true;
        }

        return false;
    }

    public final String getSettingsData() {
        // Settings are created on first use here and in getSettingsName, but getSettingsHost and
        // getSettingsPort expect them to exist already.
        if (this.settings == null)
            this.settings = new LicenseInfo();
        return this.settings.getDeviceId();
    }

    public final void applyLocale(String lang) {
        boolean change = false;
        String nammes;

        if (this.document == null)
            return;

        // A given language is looked up directly. Without one, the device language is reset to its
        // default and read back. An unknown language falls back to the document's default entry,
        // and the device language is rewritten only when a language was given and some entry was
        // found.
        if (lang != null && !lang.equals("")) {
            nammes = lang;
            change = true;
        } else {
            DeviceHelper.setLanguage(null);
            nammes = DeviceHelper.getLanguage();
        }

        this.translation = this.document.findEntry(nammes);
        if (this.translation == null)
            this.translation = this.document.getDefaultEntry();

        if (change && this.translation != null)
            DeviceHelper.setLanguage(this.translation.getName());
    }

    /**
     * UI text string from current language
     */
    public final String translate(String txt) {
        // Lookup order: the active translation, then the default entry when the device language
        // and the translation name differ by !=, and finally the text unchanged. With no
        // translation selected every text is returned as given.
        if (this.translation == null)
            return txt;
        else
            return this.translation.hasResource(txt) ? this.translation.getResource(txt)
                    : DeviceHelper.getLanguage() != this.translation.getName()
                    ? !this.document.getDefaultEntry().hasResource(txt) ? txt : this.document.getDefaultEntry().getResource(txt)
                    : txt;
    }

    public final String[] getProjectNames() {
        // Names come in hashtable order, which is not catalog order.
        String[] projectNames = new String[this.projects.size()];

        int i = 0;
        for (Enumeration e = this.projects.keys(); e.hasMoreElements(); ) {
            projectNames[i++] = (String) e.nextElement();
        }

        return projectNames;
    }

    public final int getProjectCount() {
        return this.projects == null ? 0 : this.projects.size();
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    /**
     * @return name of the initial application, or null
     */
    public final String getHomeScreenName() {
        if (this.projects.size() == 0)
            return null;

        // Null without applications or without a server setting. Otherwise the result is the
        // catalog path equal to the document tag, or the first catalog application's path.
        if (this.settings == null || this.settings.getServer() == null || this.settings.getServer().equals(""))
            return null;

        for (int i = 0; i < this.document.getCatalog().getCount(); i++) {
            if (this.document.getCatalog().getApplication(i).getPath().equals(this.document.getTag()))
                return this.document.getCatalog().getApplication(i).getPath();
        }

        return this.document.getCatalog().getApplication(0).getPath();
    }

    public final void setTheme(String theme) {
        this.theme = theme;
    }

    public final void reset() {
        Enumeration e;
        Enumeration e2;
        AppData prj;
        DataTable database;
        AppLogger.log("deleteDatabaseMgrs");
        if (this.projects != null) {
            e = this.projects.elements();
            while (e.hasMoreElements()) {
                prj = (AppData) e.nextElement();
                // Every table is cleared before the map is emptied, and the listener registry is
                // cleared once per application.
                e2 = prj.tables.elements();
                while (e2.hasMoreElements()) {
                    database = (DataTable) e2.nextElement();
                    database.clear();
                }

                ListenerRegistry.clearAll();
                prj.tables.clear();
                prj.loaded = false;
            }

            this.projects.clear();
        }

        if (this.cache != null)
            this.cache.clear();

        this.actions = null;
        this.alerts = null;
        this.mainApp = null;
        // A blank AppConfig replaces the document instead of null, so getters that read the
        // document still work before the next load; storage operation 1 then runs.
        this.document = new AppConfig();
        MapApp.runStorageOp(1, (Object) null);
    }

    public final Hashtable getCache() {
        // Created on first use, so callers always get a table even after load has dropped it.
        if (this.cache == null)
            this.cache = new Hashtable();
        return this.cache;
    }

    public final Vector getActions() {

        return this.actions;
    }

    public final String getAppName() {
        String s;

        // The catalog must exist; only its header may be missing. The trimmed header value is
        // returned, and a blank one gives null.
        if ((this.document.getCatalog().getHeader() == null) || (this.document.getCatalog().getHeader().getValue() == null))
            return null;
        s = this.document.getCatalog().getHeader().getValue();
        if (s == null)
            return null;
        s = s.trim();
        return s.length() > 0 ? s : null;
    }

    public final String getSettingsName() {
        if (this.settings == null)
            this.settings = new LicenseInfo();

        return this.settings.getServer();
    }

    public final String getSettingsHost() {
        return this.settings.getKey();
    }

    public final String getSettingsPort() {
        return this.settings.getLicenseKey();
    }

    public final LicenseInfo getOrCreateSettings() {
        // Unlike getSettingsName and getSettingsData, new settings made here start with an empty
        // key and license key.
        if (this.settings == null) {
            this.settings = new LicenseInfo();
            this.settings.setKey("");
            this.settings.setLicenseKey("");
        }

        return this.settings;
    }

    public final int getGpsMode() {
        return this.gpsMode;
    }

    public final boolean isOffline() {
        return this.offline;
    }

    public final void startGpsTracking() {
        for (Enumeration e1 = this.projects.elements(); e1.hasMoreElements(); ) {
            e1.nextElement();
            // The tracker is started and given the initial page once per loaded application while
            // gpsMode is nonzero. With no applications nothing happens.
            if (MapApp.project.gpsMode != 0) {
                GpsTracker.getInstance().start();
                GpsTracker.getInstance().setDatabase(this.initialPage);
            }
        }
    }

    public final DataTable getInitialPage() {
        return this.initialPage;
    }

    public final int getGpsReadInterval() {
        // The first call after a load caches the document's interval, and setGpsReadInterval
        // overrides it.
        return this.gpsReadInterval == -1 ? (this.gpsReadInterval = this.document.getPosition()) : this.gpsReadInterval;
    }

    public final Enumeration getProjectEnumeration() {
        return this.projects.elements();
    }

    public final AppConfig getDocument() {
        return this.document;
    }

    public final String getSearchText() {
        return this.searchText;
    }

    public final String getSearchResult() {
        return this.searchResult;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

}
