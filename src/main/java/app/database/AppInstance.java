/*
 * Keeps one runtime instance per open application in a static table keyed by handle name.
 * getOrCreate builds a DataBindScreen for each binding in the application's action list, picks the
 * root screen, takes the start, stop and error event lists, registers the instance and hands the
 * handle to the app loader. open returns a WeakScriptable around the stored or newly created
 * instance; on creation it syncs clean handles and runs the one-time global script setup.
 * releaseAll releases every instance's binding screens, cancels their timers and starts a new
 * empty table. Each instance runs at most one java.util.Timer task, from schedule until
 * cancelTimer.
 */
package app.database;

import app.MapApp;
import app.expr.Registry;
import app.expr.ScriptRunner;
import app.form.ActionList;
import app.form.Binding;
import app.form.Application;
import app.form.ScriptInfo;
import app.listener.DataHost;
import app.log.AppLogger;
import app.log.UrlUtils;
import app.screen.DataBindScreen;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class AppInstance {
    /**
     * Open instances, keyed by handle name; releaseAll (reload, restart, shutdown) replaces the whole table.
     */
    private static Hashtable instances = new Hashtable();
    /**
     * Created lazily by initGlobalScript and kept for the instance's lifetime.
     */
    private ScriptRunner globalScriptHost;
    private final DocumentRef handle;
    /**
     * Set by the first initGlobalScript call, so the global script is never set up twice for one
     * instance.
     */
    private boolean started = false;
    private Timer timer;
    /**
     * Holds only the screens built from the application's bindings; releaseAll releases these
     * screens.
     */
    private Hashtable screens;
    /**
     * Starts with the same binding screens and also takes screens added by registerScreen, so
     * getScreenByName can find names that getScreen cannot.
     */
    private Hashtable screensByName;
    private ActionList initEvents;
    private ActionList loadEvents;
    private ActionList closeEvents;
    private DataHost rootScreen;

    private AppInstance(DocumentRef config) {
        this.handle = config;
        this.screens = new Hashtable();
        this.screensByName = new Hashtable();
    }

    /**
     * Returns the stored instance for the handle's name without rebuilding it; otherwise it
     * builds, registers and returns a new one.
     */
    public static AppInstance getOrCreate(DocumentRef handle) {
        AppInstance app = (AppInstance) instances.get(handle.getName());
        if (app == null) {
            app = new AppInstance(handle);
            Application config = app.handle.getConfig();
            app.screens = new Hashtable();
            Vector actions = config.getActions().getBindings();
            app.rootScreen = null;
            // The first binding becomes the root, and a later binding whose name equals the
            // application title replaces it. With bindings A, B, C and title "B" the root is B;
            // with title "Z" it stays A.
            for (int i = 0; i < actions.size(); i++) {
                DataBindScreen screen;
                Binding action = (Binding) actions.elementAt(i);
                // Each screen gets its own WeakScriptable around the same instance.
                screen = new DataBindScreen(new WeakScriptable(app));
                if (app.rootScreen == null)
                    app.rootScreen = screen;
                else if (action.getName().equals(config.getTitle()))
                    app.rootScreen = screen;

                // Screens are keyed by binding name, so a later binding with a repeated name
                // replaces the earlier screen in both maps.
                screen.init(action, null);
                app.screens.put(action.getName(), screen);
                app.screensByName.put(action.getName(), screen);
            }

            // On a freshly built instance these fields are null, so they take the application's
            // start, stop and error lists in that order.
            if (app.initEvents == null)
                app.initEvents = config.getOnStart();

            if (app.loadEvents == null)
                app.loadEvents = config.getOnStop();

            if (app.closeEvents == null)
                app.closeEvents = config.getOnError();

            // The instance is stored before addTimer runs, so a lookup by this name made during
            // that call finds it.
            instances.put(handle.getName(), app);
            MapApp.getInstance().appLoader.addTimer(handle);
        }

        return app;
    }

    /**
     * all open projects are removed by this call.
     */
    public static void releaseAll() {
        if (instances != null) {
            for (Enumeration e = instances.elements(); e.hasMoreElements(); ) {
                AppInstance inst = (AppInstance) e.nextElement();
                // Only screens in the binding map are released, not those added only through
                // registerScreen.
                if (inst.screens != null) {
                    for (Enumeration e1 = inst.screens.elements(); e1.hasMoreElements(); )
                    {
                        ((DataBindScreen) e1.nextElement()).releaseResources();
                    }

                }

                if (inst.timer != null)
                    inst.timer.cancel();
            }
        }

        // A new table replaces the old one, so instances handed out earlier are no longer
        // reachable by name; after that the form set is cleared.
        instances = new Hashtable();
        MapApp.getInstance().clearFormSet();
    }

    /**
     * Initial screen name of the application without its prefix. A TopLevelGridForm name holds form, grid and grid
     * form names delimited by double colons.
     */
    public static String getInitialScreen(DocumentRef ref) {
        // Null or empty titles come back unchanged, and so does any title without a known prefix.
        String s = ref.getConfig().getTitle();
        if (s == null || s.equals(""))
            return s;

        if (s.startsWith("Form: ")) {
            // Only the "Form: " variant is trimmed: "Form:  Main " gives "Main", but "Toplevel:
            // Main" keeps its leading space.
            s = s.substring(6).trim();
            if (s.equals("")) {
                AppLogger.logAndSend("initialScreen: no formname");
                return null;
            }
            return s;
        }

        if (s.startsWith("Toplevel: ")) {
            s = s.substring(10);
            if (s.equals("")) {
                AppLogger.logAndSend("initialScreen: no formname");
                return null;
            }
            return s;
        }

        if (s.startsWith("TopLevelGridForm: ")) {
            s = s.substring(18);
            if (s.equals("")) {
                AppLogger.logAndSend("initialScreen: no formname");
                return null;
            }
            // The grid form is only validated. "F::G::H" passes and the whole "F::G::H" is
            // returned; "F::G" has fewer than three parts and gives null. More than three parts
            // pass.
            String[] els = UrlUtils.splitByString(s, "::");
            if (els.length < 3) {
                AppLogger.logAndSend("initialScreen: invalid form/grid/form name");
                return null;
            }
            // check for empty names
            if (els[0].equals("")) {
                AppLogger.logAndSend("initialScreen: no formname");
                return null;
            }
            // check for empty names
            if (els[1].equals("")) {
                AppLogger.logAndSend("initialScreen: no gridname");
                return null;
            }
            // check for empty forname
            if (els[2].equals("")) {
                AppLogger.logAndSend("initialScreen: no gridformname");
                return null;
            }

        }

        return s;
    }

    public static WeakScriptable open(String name) {
        // An open instance is wrapped again without syncing or rerunning the script setup.
        AppInstance instance = (AppInstance) AppInstance.instances.get(name);
        if (instance == null) {
            try {
                DocumentRef ref = MapApp.project.getHandle(name);
                instance = AppInstance.getOrCreate(ref);
                WeakScriptable weak = new WeakScriptable(instance);
                // A handle that is not dirty is synced through synchAll before the global script
                // runs.
                if (!ref.isDirty())
                    MapApp.getInstance().synchAll(weak);
                instance.initGlobalScript();
                return weak;
            } catch (Exception ex) {
                // A creation failure is logged, and control continues to the wrapping return
                // below.
                AppLogger.logError("Error Creating App Inst", ex);
            }
        }

        WeakScriptable weak = new WeakScriptable(instance);
        return weak;
    }

    /**
     * Example: instances "a" and "b" give "a,b," in hashtable order; an empty table gives "".
     */
    public static String listKeys() {
        String s = "";
        for (Enumeration e = instances.keys(); e.hasMoreElements(); ) {
            s += (String) e.nextElement() + ",";
        }
        return s;
    }

    public final DataHost getScreen(String text) {
        return (DataHost) this.screens.get(text);
    }

    public final void registerScreen(String src, DataBindScreen screen) {
        screensByName.put(src, screen);
    }

    /**
     * Only one timer may exist. A second call throws until cancelTimer clears the field, and the
     * field stays set after the task has run, so isTimerRunning stays true until then.
     */
    public final void schedule(TimerTask task, long delay) {
        if (timer != null)
            throw new IllegalStateException("timer already running");

        timer = new Timer();
        timer.schedule(task, delay);
    }

    public final DataHost getRootScreen() {
        return rootScreen;
    }

    public final DataHost getScreenByName(String text) {
        return (DataHost) this.screensByName.get(text);
    }

    public final DocumentRef getHandle() {
        return handle;
    }

    public final DataTable findPage(String name) {
        return handle.findItem(name);
    }

    /**
     * Sets up the global script once: language 0 dispatches it, language 1 runs it and keeps its globals.
     */
    public final void initGlobalScript() {
        Application config;
        ScriptInfo prs;
        Registry globals;

        if (this.started)
            return;

        // started is set before the script check, so an application without a primary script is
        // not checked again.
        this.started = true;
        config = this.handle.getConfig();
        prs = config.getPrimaryScript();

        if (prs == null)
            return;

        if (prs.getLanguage() == 0) {
            if (this.globalScriptHost == null)
                this.globalScriptHost = new ScriptRunner(config.getPrimaryScript(), "global");

            // The language 0 script is dispatched with a fresh WeakScriptable; language values
            // other than 0 and 1 do nothing.
            this.globalScriptHost.dispatch(new WeakScriptable(this));
        } else if (prs.getLanguage() == 1) {
            if (this.globalScriptHost == null) {
                this.globalScriptHost = new ScriptRunner(config.getPrimaryScript(), "global");
                // Language 1 scripts run only when there is no model or it is empty, and their
                // globals replace the model's registry.
                if (this.handle.getModel() == null || this.handle.getModel().isEmpty()) {
                    try {
                        DocumentRef ref = this.handle;
                        // The handle's stored object is cast to AppData, and its globalScript is
                        // replaced by the variables the run produced. On any failure the error is
                        // only logged and the model keeps its old registry.
                        globals = this.globalScriptHost.execute(new WeakScriptable(this)).getVariables();
                        AppData model = (AppData) ref.get();
                        model.globalScript = globals;
                    } catch (Exception e) {
                        AppLogger.logAndSend("Error in parse global script");
                    }
                }
            }
        }
    }

    public final void cancelTimer() {
        // With no timer this only keeps the field null, so it can be called any number of times.
        if (this.timer != null)
            this.timer.cancel();

        this.timer = null;
    }

    public final boolean isTimerRunning() {
        return this.timer != null;
    }

    public final String getScreenNames() {
        String keys = "";
        // Names from both binding and registered screens, each followed by a comma, so the result
        // ends in a comma unless it is empty.
        for (Enumeration e = screensByName.keys(); e.hasMoreElements(); ) {
            keys += (String) e.nextElement() + ",";
        }
        return keys;
    }
}
