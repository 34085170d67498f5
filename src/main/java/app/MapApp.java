/*
 * Holds the single MapApp instance and the shared static Project and TableAccess, and drives
 * startup, project loading, the screen stack and shutdown. startup reads stored settings and
 * project.xml, then loadInitialProject restores rules and the logged-on row. startApp pushes the
 * main menu and enters runMainLoop, which repeats until openPendingScreen shows a linked app
 * screen through showLinkedScreen and showScreenWithParams. Screens live in screenStack with index
 * 0 as the top; pushScreen, onScreenClosed and popUntil keep that stack and the shown screen in
 * step. Methods that dereference project or tableAccess rely on startup having assigned them, and
 * shutdown sets tableAccess to null.
 */
package app;

import app.actions.ItemState;
import app.actions.MenuFactory;
import app.cache.CacheManager;
import app.combo.ComboBoxRenderer;
import app.combo.Dialog;
import app.combo.ItemList;
import app.combo.MainMenu;
import app.combo.ScreenSizeTracker;
import app.filter.DetailGrid;
import app.forms.LogonForm;
import app.forms.SyncScreen;
import app.browser.BrowserScreen;
import app.screen.DataBindScreen;
import app.database.AppData;
import app.database.AppInstance;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Project;
import app.database.Row;
import app.database.TableAccess;
import app.database.WeakScriptable;
import observers.ObserverRegistry;
import app.expr.ScriptRunner;
import app.debugger.DebuggerConnection;
import app.form.AppConfig;
import app.form.Application;
import app.form.KeyValue;
import app.form.Timer2;
import app.gps.GpsTracker;
import app.gps.GpsWarmupThread;
import app.image.ImageQueue;
import app.listener.DataHost;
import app.listener.ViewHost;
import app.sync.BackgroundSync;
import app.sync.NotificationHelper;
import app.sync.ProjectReloadThread;
import app.sync.SyncAllThread;
import app.sync.SynchQueue;
import app.log.AppLogger;
import app.log.LicenseException;
import app.log.LicenseInfo;
import app.log.UrlUtils;
import app.support.DeviceHelper;
import app.support.NetworkStatus;
import app.ui.BorderStyles;

import com.garratra.R;
import com.garratra.SeregonMapActivity;
import com.sun.lwuit.g.d;
import com.sun.lwuit.k;
import com.sun.lwuit.l;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class MapApp {
   /**
    * Created in startup and read by nearly every method here; restartApp, reloadProject and the
    * bind-error path of showScreenWithParams call its reset.
    */
   public static Project project;
   public static String version;
   /**
    * Opened on the "System" store in startup and set to null in shutdown after TableAccess.close;
    * runStorageOp case 10 checks it for null.
    */
   private static TableAccess tableAccess;
   /**
    * Set by markSyncPending and consumed by showScreenWithParams, which shows the version dialog
    * once after a successful show and then clears it.
    */
   private static boolean syncPending;
   /**
    * Built in startup from the stored settings host and port; loadInitialProject uses the key as a
    * table name and the value as a row key, then sets this to null.
    */
   private static KeyValue startupInfo;
   /**
    * Exposed only through getOpenScreens as an Enumeration over the live Vector.
    */
   private static Vector openScreens = new Vector();
   /**
    * Created eagerly; getInstance returns it, and resetAndShow and shutdown reach the screen stack
    * through it.
    */
   private static MapApp instance = new MapApp();
   /**
    * Created on first use by getCacheManager.
    */
   private static CacheManager cacheManager = null;
   /**
    * Created once by startApp and pushed first, so popUntil(mainScreen) leaves it as the top.
    */
   public MainMenu mainScreen;
   /**
    * Wraps the DocumentRef of the app being shown; set in showLinkedScreen and cleared by
    * resetToHome, reloadProject, clearFormSet and a failed bind.
    */
   private WeakScriptable formSet;
   /**
    * Set at the end of loadInitialProject; startApp reads it to run the license check and then
    * sets it back to false.
    */
   private boolean startupDone;
   private int screenMode;
   /**
    * Product string from the last applied license.txt; checkLicense compares against it to detect
    * a new license.
    */
   private String lastLicense;
   /**
    * Stack of shown screens with the top at index 0.
    */
   private Vector screenStack = new Vector();
   /**
    * Time the app went idle, used with idle by setIdleState.
    */
   private long lastActivityTime = 0L;
   private boolean idle = false;
   /**
    * PollingThread started at most once, by startApp on the emulator.
    */
   private Thread restartThread = null;
   /**
    * Pending link state set by scheduleLink and consumed once by openPendingScreen, which clears
    * all three fields.
    */
   private boolean hasPendingLink = false;
   private String pendingApp = null;
   private String pendingForm = null;
   /**
    * Started by loadInitialProject, restarted by reloadProject through startBackgroundThread, and
    * stopped when a project reload or a failed bind resets the project.
    */
   public BackgroundSync appLoader;

   MapApp() {
      // The loader is created bound to this instance.
      this.appLoader = new BackgroundSync(this);
   }

   public static String getDeviceKey() {
      // Returns the same value that openAndroidPortal sends as the DEV parameter.
      String deviceUdid = DeviceHelper.getPlatformName();
      return deviceUdid;
   }

   public static String getPlatformName() {
      String emptyString = DeviceHelper.getEmptyString();
      return emptyString;
   }

   public static long getStartTime() {
      long result = DeviceHelper.getLastScreenChange();
      return result;
   }

   public static Enumeration getOpenScreens() {
      // Vector.elements enumerates the live vector, so later changes to openScreens show up in an
      // unfinished enumeration.
      Enumeration result = openScreens.elements();
      return result;
   }

   public static void flushLog() {
      // The isCreated check means getInstance is only reached when a helper already exists.
      if (NotificationHelper.isCreated()) {
         NotificationHelper.getInstance().cancelAll();
      }


   }

   // Shows the update notification at most once a day.
   public static void checkForUpdate() {
      // 86400000 ms is 24 hours; the timestamp comes from the stored last update warning in
      // startup. Example: a stored value of 0 is far in the past, so the notification shows and
      // the timestamp moves to now.
      if (project.getTimestamp() + 86400000L < System.currentTimeMillis()) {
         String title = MenuFactory.getUpdate() + " " + ScriptRunner.getAppName();
         String message = MenuFactory.getNewVersion() + " " + MenuFactory.getIsAvailable();
         MenuFactory.getIsAvailable();
         NotificationHelper.getInstance().showNotification("SEREGON_SOFTWARE_UPDATE", null, title, message, false);
         long timestamp = System.currentTimeMillis();
         // runStorageOp case 10 saves this time, so the 24 hour gap also holds across restarts
         // that go through shutdown.
         project.setTimestamp(timestamp);
      }


   }

   public static void reportSyncError() {
      String title = ScriptRunner.getAppName() + " " + MenuFactory.getError();
      String message = MenuFactory.getSynchTerminated();
      MenuFactory.getIsAvailable();
      // Uses its own notification id, separate from the update and popup ids used elsewhere in
      // this class.
      NotificationHelper.getInstance().showNotification("BACKGROUND_SYNCH_ERROR", null, title, message, false);
   }

   public static void markSyncPending() {
      // Read in showScreenWithParams once the next screen has been bound and pushed.
      syncPending = true;
   }

   // Shows the synch status screen with the currently active rule.
   static void showSynchStatus() {
      // A null rule name selects the NoSynchActive text; otherwise the Ruleactive text is followed
      // by the rule name.
      String ruleName = SynchQueue.getInstance().getCurrentRule();
      SyncScreen screen = SyncScreen.open(MenuFactory.getSynchStatus(), 2, true);
      SyncScreen.appendLogLater(ruleName == null ? SeregonMapActivity.d.getString(R.string.NoSynchActive)
            : SeregonMapActivity.d.getString(R.string.Ruleactive) + ruleName);
      // Fullscreen styling, as used for the other sync screens in this class.
      applyFormStyle(screen, true);
   }

   public final int getScreenMode() {
      // Set only through setScreenMode; this class never reads it otherwise.
      int result = screenMode;
      return result;
   }

   private void loadInitialProject() {
      k.aM();
      com.sun.lwuit.g.e.a().a(new ComboBoxRenderer());

      try {
         // project.xml is opened only when no document is loaded yet.
         if (project.getDocument() == null) {
            DeviceHelper.openProjectXml();
         }

         // The key names a table and the value a row key inside it; a null key skips the row
         // restore.
         String e = startupInfo.getKey();
         Enumeration e1 = project.getProjectEnumeration();

         while (e1.hasMoreElements()) {
            AppData p = (AppData)e1.nextElement();
            // Only apps already marked initialized in the table store are restored; synchAll sets
            // this flag and openLink clears it.
            if (tableAccess.isInitialized(p.name)) {
               p.loaded = true;
               Timer2[] i = p.rules;

               for (int i1 = 0; i1 < i.length; ++i1) {
                  // Every rule of a restored app gets markStart before any row lookup.
                  i[i1].markStart();
               }

               if (e != null) {
                  // Each restored app that has this table calls setCurrentScreen, so the last such
                  // app in the enumeration decides the value.
                  DataTable i2 = p.getTable(e);
                  if (i2 != null) {
                     project.setCurrentScreen(i2.getRow(startupInfo.getValue()));
                  }
               }
            }
         }

         // A stored key with no restored row is reported, while startup continues.
         if (e != null && project.getCurrentScreen() == null) {
            AppLogger.logAndSend("LoggedOn Row set, but not restored from db");
         }
      } catch (Exception ex) {
         AppLogger.logInfo("Failed to load initial project, " + ex);
      }

      // Cleared so the stored row is restored at most once per startup.
      startupInfo = null;
      LicenseInfo settings = project.getOrCreateSettings();
      // Only an empty or null server is filled in from the client builder host; a configured
      // server is kept, and lookup errors are ignored.
      if (settings.getServer() == null || settings.getServer().equals("")) {
         try {
            String e2 = DeviceHelper.getClientBuilderHost();
            if (e2 != null && !e2.equals("")) {
               settings.setServer(e2);
               project.setSettings(settings);
            }
         } catch (Exception ignored) {
            ;
         }
      }

      // The loader starts only when project.enabled is false, and GPS tracking starts only when
      // the project is offline as well.
      if (!project.enabled) {
         this.appLoader.start();
         if (project.isOffline()) {
            project.startGpsTracking();
         }
      }

      // Lets the next startApp run the emulator license check.
      this.startupDone = true;
   }

   final boolean checkLicense() {
      boolean changed = false;
      String currentName = null;
      // A missing license.txt leaves changed false and the settings untouched.
      String settingsData = DeviceHelper.readFileText("license.txt");
      if (settingsData != null) {
         LicenseInfo info = new LicenseInfo();
         info.parseLicense(settingsData);
         currentName = project.getSettingsName();
         // Settings are replaced when no settings name exists or the product differs from the last
         // one seen. Example: on first call lastLicense is null, so product "A" is applied; a
         // second call with "A" and a settings name set returns false.
         if (currentName == null || currentName.length() == 0 || !info.product.equals(this.lastLicense)) {
            this.lastLicense = info.product;
            info.setServer(info.getServer());
            project.setSettings(info);
            changed = true;
         }
      }


      return changed;
   }

   /**
    * Empties the stack and then pushes mainScreen, returning false if any popped screen was a
    * BrowserScreen.
    */
   final boolean clearScreenStack() {
      boolean ret;
      // Each onScreenClosed removes the top and shows the next one, until peekScreen returns null
      // on an empty stack.
      for (ret = true; peekScreen() != null; this.onScreenClosed(peekScreen())) {
         if (peekScreen() instanceof BrowserScreen) {
            ret = false;
         }
      }

      // mainScreen is pushed again even though it was popped with the rest.
      this.pushScreen(this.mainScreen);
      return ret;
   }

   final void resetToHome() {
      // With no app name and no pending link there is nothing to reopen, so the midlet quits with
      // false.
      if (project.getAppName() == null && !this.hasPendingLink) {
         MainMidlet.getInstance().quit(false);
      } else {
         // Drops the app screens and the wrapped form set before opening the pending link or home
         // screen.
         this.popUntil(this.mainScreen);
         this.formSet = null;
         // When nothing opens, the setup screen comes back, as in the main loop.
         if (!this.openPendingScreen(false)) {
            this.runMainLoop(true);
         }
      }


   }

   /**
    * Storage operations by code: 0 ensures an app entry for each project name and writes a String
    * param to project.xml, 1 drops all tables and apps, 6 stores a LicenseInfo param as server
    * config, 10 saves credentials and runtime info; other codes do nothing.
    */
   public static void runStorageOp(int operation, Object param) {
      switch (operation) {
         case 0:
            try {
               // setTransactionSuccessful is reached only when no step threw, and endTransaction
               // runs in finally even after the return.
               TableAccess.beginTransaction();
               String[] names = project.getProjectNames();

               for (int i = 0; i < names.length; ++i) {
                  tableAccess.ensureApp(names[i]);
               }

               // A non-String param is ignored, so project.xml is only written when text is
               // supplied.
               if (param != null && param instanceof String) {
                  String e = (String)param;
                  DeviceHelper.writeTextFile("project.xml", e);
               }

               TableAccess.setTransactionSuccessful();
               return;
            } finally {
               TableAccess.endTransaction();
            }
         case 1:
            try {
               TableAccess.beginTransaction();
               tableAccess.dropAllTables();
               tableAccess.clearApps();
               TableAccess.setTransactionSuccessful();
               return;
            } finally {
               TableAccess.endTransaction();
            }
         case 2:
         case 3:
         case 4:
         case 5:
         case 7:
         case 8:
         case 9:
         default:
            break;
         case 6:
            // The param must be a LicenseInfo or the cast throws; this case uses no transaction.
            LicenseInfo conf = (LicenseInfo)param;
            tableAccess.setServerConfig(conf);
            break;
         case 10:
            // Skipped once shutdown has set tableAccess to null; shutdown itself calls this case
            // before that.
            if (tableAccess != null) {
               try {
                  TableAccess.beginTransaction();
                  tableAccess.setUsername(project.getSearchText());
                  tableAccess.setPassword(project.getSearchResult());
                  long ts = project.getTimestamp();
                  String title = project.getTitle();
                  String theme = project.getTheme();
                  // Saves the app version with the title, theme and last update warning time that
                  // startup reads back.
                  tableAccess.setRuntimeInfo(version, title, theme, ts);
                  TableAccess.setTransactionSuccessful();
               } finally {
                  TableAccess.endTransaction();
               }
            }
      }

   }

   public static void storeProject(Row logon) {
      // A null row clears both the current row and the stored logged-on key.
      project.setCurrentScreen(logon);
      KeyValue current = null;
      if (logon != null) {
         // Stores the row as its table name and primary key value.
         current = new KeyValue(logon.getTableName(), logon.getPkValue());
      }

      tableAccess.setLoggedOn(current);
   }

   public static void showPopup(Dialog notice) {
      boolean cancel = false;
      NotificationHelper notifier = NotificationHelper.getInstance();
      // When the midlet is not running, a notification is posted alongside the message and
      // cancelled after Dialog.showMessage returns.
      if (!MainMidlet.getInstance().isRunning()) {
         notifier.showNotification("SEREGON_POPUP_MESSAGE", null, ScriptRunner.getAppName(), notice.getTitle(), true);
         cancel = true;
      }

      Dialog.showMessage(notice.getTitle());
      if (cancel) {
         notifier.cancelNotification("SEREGON_POPUP_MESSAGE");
      }

   }

   public static void applyDefaultFormStyle(k form) {
      // Same styling with fullscreen false.
      applyFormStyle(form, false);
   }

   private static void applyFormStyle(k form, boolean fullscreen) {
      // The form style and the title style both get null and zero values, then form.a receives the
      // fullscreen flag; the sync and reload callers read the sync screen's flags right after this
      // returns.
      d style = form.aD();
      style.a((com.sun.lwuit.g.a_2)null);
      style.b(0, 0, 0, 0);
      style.a(0, 0, 0, 0);
      d titleStyle = form.aS();
      titleStyle.b(0, 0, 0, 0);
      titleStyle.a(0, 0, 0, 0);
      form.a(0, 0, 0, 0, false, fullscreen);
   }

   public static void runOnUi(Runnable task) {
      // Hands the task to l.b().a unconditionally; invokeOnUi instead runs it at once when
      // l.b().e() is true.
      l.b().a(task);
   }

   public static void openLink(String appName) {
      // Marks the app not initialized, so loadInitialProject skips it until synchAll sets the flag
      // again.
      tableAccess.setInitialized(appName, false);
   }

   public static void runSynchRules(String rulename, DocumentRef app) {
      AppLogger.log("runSynchRules");
      // Without radio the rule is not scheduled and nothing is reported.
      if (NetworkStatus.isRadioOk()) {
         SynchQueue.getInstance().scheduleWithText(rulename, app, null);
      }

   }

   private boolean showLinkedScreen(DocumentRef handle, String formname, Hashtable args, boolean withLogon) {
      // Returns false when no screen is found, when showScreenWithParams fails, or when it throws
      // LicenseException; other exceptions propagate.
      boolean ret = true;

      try {

         this.formSet = WeakScriptable.wrap(handle);
         // The globals screen is the default; an explicit form name replaces it.
         DataHost e = this.formSet.getGlobals();
         String logon = null;
         // The logon form name is looked up only when logon is requested and no form name is
         // given.
         if (withLogon && (formname == null || formname.length() == 0)) {
            logon = this.formSet.getFormName(handle);
         }

         if (formname != null && formname.length() != 0) {
            e = this.formSet.getGlobal(formname);
         }

         if (e == null) {
            AppLogger.logAndSend("screen not found: " + formname);
            return false;
         }

         ret = this.showScreenWithParams(e, args, handle, logon);
         if (ret) {
            AppConfig config = project.getDocument();
            // A locked config sends its command by push after a successful show.
            if (config.isLocked()) {
               DeviceHelper.sendPush(config.getCommand());
            }
         }
      } catch (LicenseException ex) {
         ret = false;
      }

      return ret;
   }

   /**
    * Picks the screen to bind: the frame, a grid subform named in args, or the logon form, in that
    * order of override; sub becomes 1 for subforms.
    */
   private boolean showScreenWithParams(DataHost frame, Hashtable args, DocumentRef authorized, String logon) throws LicenseException {
      boolean ret = false;
      int sub = 0;
      DataHost df = frame;
      if (args != null) {
         String sub1 = null;
         // The value has the form "grid::form". Example: "orders::edit" gives grid "orders" and
         // subform "edit"; a bare "orders" yields one part and is rejected.
         String cl1 = (String)args.get("gridform");
         if (cl1 != null) {
            String[] parts = UrlUtils.splitByString(cl1, "::");
            if (parts.length < 2) {
               AppLogger.logAndSend("ShowScreen: no formname");
               return false;
            }

            sub1 = parts[0];
            String name = parts[1];
            if (sub1.equals("")) {
               AppLogger.logAndSend("ShowScreen: no gridname");
               return false;
            }

            if (name.equals("")) {
               AppLogger.logAndSend("ShowScreen: no formname");
               return false;
            }

            ViewHost item = frame.getContext().lookupItem(sub1);
            // The grid item must be a DetailGrid on the frame's context, and the named subform
            // must exist.
            if (item != null && item instanceof DetailGrid) {
               df = ((DetailGrid)item).getSubForm(name);
               if (df == null) {
                  AppLogger.logAndSend("GridForm not found " + name);
                  return false;
               }

               sub = 1;
            } else {
               AppLogger.logAndSend("ShowScreen: grid + " + parts[0] + " not found or is not a grid");
               return false;
            }
         }
      }

      // The logon form is given as "screen::grid::form" or just "screen".
      if (logon != null && logon.length() != 0) {
         String[] parts1 = UrlUtils.splitByString(logon, "::");
         // "screen::grid::form" needs all three parts, so a two-part value is rejected; a single
         // part names a global screen directly.
         if (parts1.length > 1) {
            if (parts1.length < 3) {
               AppLogger.logAndSend("ShowScreen: no formname");
               return false;
            }

            String sub2 = parts1[0];
            String cs2 = parts1[1];
            String gridForm = parts1[2];
            // The screen, grid and subform are looked up in the wrapped form set, not in the frame
            // passed in.
            DataHost cl11 = this.formSet.getGlobal(sub2);
            if (cs2.equals("")) {
               AppLogger.logAndSend("ShowScreen: no gridname");
               return false;
            }

            if (gridForm.equals("")) {
               AppLogger.logAndSend("ShowScreen: no formname");
               return false;
            }

            ViewHost item1 = cl11.getContext().lookupItem(cs2);
            if (item1 != null && item1 instanceof DetailGrid) {
               df = ((DetailGrid)item1).getSubForm(gridForm);
               if (df == null) {
                  AppLogger.logAndSend("GridForm not found " + gridForm);
                  return false;
               }

               sub = 1;
            } else {
               AppLogger.logAndSend("ShowScreen: grid + " + parts1[0] + " not found or is not a grid");
               return false;
            }
         } else {
            df = this.formSet.getGlobal(parts1[0]);
         }
      }

      // A dirty handle skips synchAll by short-circuit; otherwise synchAll must succeed, and if it
      // fails nothing is bound and false is returned.
      if (authorized.isDirty() || this.synchAll(this.formSet)) {
         ((AppInstance)this.formSet.get()).initGlobalScript();

         // A bind failure stops the loader and image queue, resets the project and drops the form
         // set, so no half-bound screen is pushed.
         try {
            ((DataBindScreen)df).dataBind(df, sub, false);
         } catch (Exception ex) {
            AppLogger.logError("error in panelshow ", ex);
            this.appLoader.stop();
            ImageQueue.shutdown();
            project.reset();
            this.formSet = null;
            return false;
         }

         this.pushScreen((MainMenu)df);
         // GPS starts here only for a nonzero GPS mode on an online project; loadInitialProject
         // handles the offline case.
         if (project.getGpsMode() != 0 && !project.isOffline()) {
            project.startGpsTracking();
         }

         // Called after every successful show; synchAll also marks its form this way.
         authorized.markDirty();
         // The version dialog shows once, after the first successful screen following
         // markSyncPending.
         if (syncPending) {
            this.showVersionDialog();
            syncPending = false;
         }

         ret = true;
      }

      return ret;
   }

   public static MapApp getInstance() {
      // Returns the eagerly created singleton.
      return instance;
   }

   // Reloads the project and starts the app again when running on the emulator.
   static void restart(MapApp app) {
      try {
         if (DeviceHelper.isEmulator()) {
            if (NotificationHelper.isCreated()) {
               NotificationHelper.getInstance().destroy();
            }

            // The LicenseException that reloadProject can throw is logged by the catch below, and
            // startApp is skipped.
            app.clearScreenStack();
            app.reloadProject();
            app.startApp();
         }
      } catch (Exception ex) {
         AppLogger.logError("error in restart ", ex);
      }
   }

   public static void resetAndShow(String wusel, DocumentRef app) {
      try {
         // Pops screens while the top is a DataHost, stopping at the first screen that is not.
         for (MainMenu e = instance.peekScreen(); e != null && e instanceof DataHost; e = instance.peekScreen()) {
            instance.onScreenClosed(e);
         }
      } catch (IllegalArgumentException ex) {
         // A failed pop is logged and the linked screen is shown anyway.
         AppLogger.logInfo("Failed to pop screen. " + ex.getMessage());
      }

      // Shows the given form name with no args and no logon.
      instance.showLinkedScreen(app, wusel, null, false);
   }

   public static void addExitMenu(ItemList menu) {
      String msg = "Exit";
      // With a null project or no actions, only the plain Exit item is added.
      if (project != null && project.hasActions()) {
         menu.addItem(new ClearTask("Close"));
         msg = "Exit and Stop Updates";
      }

      menu.addItem(new PollTask(msg));
   }

   public static void applyFullscreenStyle(k form) {
      applyFormStyle(form, true);
   }

   public static void invokeOnUi(Runnable task) {
      if (l.b().e()) {
         task.run();
      } else {
         l.b().b(task);
      }

   }

   public static void openAndroidPortal(boolean confirm) {
      // With confirm false the dialog is skipped and confirmation is 1; with confirm true
      // showTyped must return 1.
      int confirmation = !confirm?1:Dialog.showTyped(10, MenuFactory.getRemoveAllApps());
      if (confirmation == 1 && NetworkStatus.isNetworkConnected()) {
         String pin = project.getSettingsData();
         if (project.getOrCreateSettings() != null) {
            String url = project.getOrCreateSettings().getServer() + "/android";
            // Builds S/android?VER=V&PIN=P&OS=O&DEV=D from the server S; only the OS value is
            // escaped. The app shuts down after the browser opens.
            DeviceHelper.openBrowser(url + "?VER=" + version + "&PIN=" + pin + "&OS=" + UrlUtils.escape(DeviceHelper.getOsVersion()) + "&DEV=" + DeviceHelper.getPlatformName());
            shutdown();
         } else {
            Dialog.showTyped(1, SeregonMapActivity.d.getString(R.string.Servernotsetup));
         }
      }

   }

   public static void startup() {
      // Logging is on for the three stages and turned off at the end; each stage has its own catch
      // so a failure logs and the next stage still runs.
      AppLogger.setEnabled(true);

      try {
         BorderStyles.initBorders();
         version = DeviceHelper.getAppVersion();
      } catch (Exception ex) {
         AppLogger.logAndSend("MapApp Startup Stage1: " + ex.getMessage());
      }

      try {
         project = new Project();
         tableAccess = TableAccess.open("System");
         MapSettings info = tableAccess.getMapSettings();
         // Restores the id counter for AppData before any project is loaded.
         AppData.nextId = info.getNextId();
         String version2 = info.getStoredVersion();
         // project.xml is loaded only when the stored version matches this app version; otherwise
         // it is overwritten with empty text so the next load finds nothing.
         if (version.equals(version2)) {
            String server = DeviceHelper.readFileText("project.xml");
            if (server != null && !server.equals("")) {
               project.load(server, false);
            }
         } else {
            DeviceHelper.writeTextFile("project.xml", "");
         }

         LicenseInfo server1 = new LicenseInfo();
         String server2 = info.getServer();
         String key = info.getKey();
         String lic = info.getLicenseKey();
         // Each stored value is copied only when present, and an empty server is skipped as well.
         if (server2 != null && server2.length() > 0) {
            server1.setServer(server2);
         }

         if (key != null) {
            server1.setKey(key);
         }

         if (lic != null) {
            server1.setLicenseKey(lic);
         }

         project.setSettings(server1);
         project.setSearchText(info.getUsername());
         project.setSearchResult(info.getPassword());
         project.setTimestamp(info.getLastUpdateWarning());
         project.setTheme(info.getTheme());
         project.setTitle(info.getTitle());
         String sh = info.getSettingsHost();
         String sp = info.getSettingsPort();
         // Kept for loadInitialProject, which uses and then clears it.
         startupInfo = new KeyValue(sh, sp);
         AppLogger.logInfo("startup");
      } catch (Exception ex) {
         AppLogger.logAndSend("MapApp Startup Stage2: " + ex.getMessage());
      }

      try {
         instance.loadInitialProject();
      } catch (Exception ex) {
         AppLogger.logAndSend("MapApp Startup Stage3: " + ex.getMessage());
      }

      AppLogger.setEnabled(false);
   }

   private static void addVersionItem(ItemList menu) {
      String label = MenuFactory.getAbout() + " " + ScriptRunner.getAppName();
      menu.addItem(new ShowDialogTask(label));
   }

   private static void showScreenNow(MainMenu screen) {
      // When l.b().e() is true the screen is shown directly; otherwise a FinishTask carrying it
      // goes to l.b().a.
      if (l.b().e()) {
         screen.show();
      } else {
         FinishTask task = new FinishTask(screen);
         l.b().a(task);
      }

   }

   public static CacheManager getCacheManager() {
      // Created on the first call; later calls return the same object.
      if (cacheManager == null) {
         cacheManager = new CacheManager();
      }

      return cacheManager;
   }

   private void runMainLoop(boolean withLogon) {
      // Each pass returns to the main screen, optionally shows the logon form, reloads when no
      // projects exist, and tries to open a screen; only a shown screen or a reload
      // LicenseException ends the loop.
      while (true) {
         try {
            this.popUntil(this.mainScreen);
            if (withLogon) {
               // The logon form is created and given fullscreen styling, which is how it appears.
               applyFormStyle(new LogonForm(this), true);
            }

            if (project.getProjectCount() == 0) {
               try {
                  this.reloadProject();
               } catch (LicenseException ex) {
                  // A reload LicenseException has already shown its message inside reloadProject;
                  // the loop ends here.
                  break;
               }
            }

            if (this.openPendingScreen(true)) {
               break;
            }

            // After a pass that opened nothing, later passes always show the logon form.
            withLogon = true;
         } catch (Exception ex) {
            try {
               AppLogger.logError("error in starttheapp: ", ex);
               Dialog.showMessage("Error in starttheapp: " + ex.getMessage());
            } catch (Exception ignored) {
               ;
            }

            // Any other failure is shown to the user, and then shutdown runs.
            shutdown();
         }
      }

   }

   private boolean openPendingScreen(boolean useLogon) {
      // Chooses an app and form, then shows it; returns false when no link is chosen, the query
      // cannot be parsed, or the app is not found.
      boolean result = false;
      Hashtable args = null;
      String formname = null;
      String appname = null;
      DocumentRef app;
      if (project.getAppName() == null || this.hasPendingLink) {
         // A pending link wins and is consumed at once, so it is tried only once.
         if (this.hasPendingLink) {
            this.hasPendingLink = false;
            appname = this.pendingApp;
            formname = this.pendingForm;
            this.pendingApp = null;
            this.pendingForm = null;
         } else {
            appname = project.getHomeScreenName();
         }
      } else {
         // The returned text is a query string. Example: "app=Sales&form=Edit" opens form Edit of
         // Sales; "form=Edit" without app falls back to the home screen with no form name.
         String name = BrowserScreen.runScripts(project.getAppName());
         if (name != null) {
            args = UrlUtils.parseQuery(name);
            if (args != null) {
               appname = (String)args.get("app");
               if (appname != null) {
                  formname = (String)args.get("form");
               } else {
                  appname = project.getHomeScreenName();
               }
            } else {
               return false;
            }
         } else {
            AppLogger.log("no link chosen");
            return false;
         }
      }

      if ((app = project.findDocument(appname)) == null) {
         Dialog.showMessage(appname + SeregonMapActivity.d.getString(R.string.cannotbeloadednotfound));
      } else {
         DocumentRef mainRef = project.getMainHandle(app);
         DocumentRef fin = app;
         // When the app has a different main handle and no logged-on row exists, the main handle
         // is shown instead and the form name is dropped.
         if (app != mainRef && mainRef != null && project.getCurrentScreen() == null) {
            formname = null;
            fin = mainRef;
         }

         result = this.showLinkedScreen(fin, formname, args, useLogon);
      }

      return result;
   }

   public static void shutdown() {
      // When the top screen is the logon form of an app with LOGON_APP, the stored logged-on row
      // is cleared.
      DataHost screen = getInstance().getCurrentScreen();
      if (screen != null) {
         WeakScriptable login = screen.getStyle();
         DocumentRef doc = login.getForm();
         if (doc.getConfig().getLogonType() == Application.LOGON_APP && screen instanceof DataBindScreen) {
            DataBindScreen d = (DataBindScreen)screen;
            String name = login.getFormName(doc);
            if (d.getScreenInfo().getName().equals(name)) {
               storeProject(null);
            }
         }
      }

      // Runtime info must be saved here, while tableAccess is still open and non-null.
      runStorageOp(10, null);
      if (NotificationHelper.isCreated()) {
         NotificationHelper.getInstance().destroy();
      }

      // Background services stop before the table store closes below.
      GpsTracker.stopAll();
      GpsWarmupThread.stopWarmup();
      ImageQueue.shutdown();
      SynchQueue.stopQueue();
      DebuggerConnection.disconnect();
      // The app's screens come off the stack and their instances are released, as on a restart,
      // once the UI thread is done with the event that ended the app.
      runOnUi(new Runnable() {
         public void run() {
            getInstance().popUntil(getInstance().mainScreen);
            AppInstance.releaseAll();
         }
      });
      // The runnable above was only queued, so the store closes and the midlet quits with true
      // before it runs.
      TableAccess.close();
      tableAccess = null;
      MainMidlet.getInstance().quit(true);
   }

   public static void clearSession() {
      // Only moves the app to the background.
      DeviceHelper.moveToBackground();
   }

   public static Row getCurrentProject() {
      // Returns the row set by storeProject or restored by loadInitialProject.
      Row result = project.getCurrentScreen();
      return result;
   }

   public static boolean isUiThread() {
      // Same result as isEventThread.
      return l.b().e();
   }

   public static boolean isEventThread() {
      return l.b().e();
   }

   public static void unblockNavigation() {
      // Same quit call as resetToHome with nothing to reopen.
      MainMidlet.getInstance().quit(false);
   }

   public static boolean isNavigationVisible() {
      return MainMidlet.getInstance().isRunning();
   }

   public static String getPinCode() {
      String settings = project.getSettingsData();
      return settings;
   }

   public static boolean hasSettings() {
      // Same emulator check that restart and startApp use.
      boolean result = DeviceHelper.isEmulator();
      return result;
   }

   public static String getClientVersion() {
      String result = DeviceHelper.getAppVersion();
      return result;
   }

   public static String getDeviceModel() {
      String result = DeviceHelper.getDeviceModel();
      return result;
   }

   public static String getInstallTime() {
      // Returns the OS version, the value openAndroidPortal sends as OS.
      String result = DeviceHelper.getOsVersion();
      return result;
   }

   public final void setScreenMode(int mode) {
      this.screenMode = mode;
   }

   public final WeakScriptable getFormSet() {
      WeakScriptable result = this.formSet;
      return result;
   }

   public final void pushOrRefresh(int tabnumber, DataHost screen) {
      // A screen already on the stack is returned to by popping, without rebinding; a new one is
      // pushed and bound with the tab number.
      if (this.screenStack.contains(screen.getScreen())) {
         this.popUntil(screen.getScreen());
      } else {
         this.pushScreen(screen.getScreen());
         screen.showWithBinding(tabnumber, false);
      }

   }

   public final void buildMainMenu(WeakScriptable script, ItemList menu) {
      // Rebuilds the menu from scratch; the synch-all item is added only when a script is given.
      menu.clear();
      menu.addItem(new DeferredTask(this, MenuFactory.getSetupScreen()));
      addVersionItem(menu);
      if (script != null) {
         menu.addItem(new ApplyTask(this, MenuFactory.getSynchAll(), script));
      }

      menu.addItem(new ResetTask(this, MenuFactory.getSynchStatus()));
   }

   public final void onProjectUpdated(ItemState state) {
      // Acts only on a disposed state while the main screen is on top, and asks for logon when no
      // app name is set.
      if (state.isDisposed()) {
         MainMenu currentScreen = this.peekScreen();
         if (currentScreen == this.mainScreen) {
            boolean appName = project.getAppName() == null;
            this.runMainLoop(appName);
         }
      }

   }

   public final void buildMenu(ItemList menu) {
      menu.addItem(new EnableTask(MenuFactory.getUpdate() + " " + ScriptRunner.getAppName()));
      menu.addSeparator();
      // The debug item label and task follow the current logging state.
      if (AppLogger.isEnabled()) {
         menu.addItem(new DisableLoggingTask(MenuFactory.getDebugMode() + " (" + MenuFactory.getOn() + ")"));
      } else {
         menu.addItem(new EnableLoggingTask(MenuFactory.getDebugMode()));
      }

      addVersionItem(menu);
      menu.addSeparator();
   }

   public final void popUntil(MainMenu screen) {
      // The target must be on the stack or be null; onScreenClosed does nothing on an empty stack,
      // so the loop ends only when peekScreen returns the target.
      while (screen != this.peekScreen()) {
         this.onScreenClosed(this.peekScreen());
      }

   }

   public final void scheduleLink(String app, String form) {
      this.hasPendingLink = true;
      this.pendingApp = app;
      this.pendingForm = form;
      // scheduleRefresh leads to resetToHome, whose openPendingScreen consumes these fields.
      this.scheduleRefresh();
   }

   // Called with false when the app goes idle and with true when it returns;
   // after a longer absence than the project's timeout the timeout action runs.
   public final void setIdleState(boolean returned) {
      if (!returned) {
         this.idle = true;
         this.lastActivityTime = System.currentTimeMillis();
      } else {
         if (this.idle && project != null && project.getDocument() != null) {
            // Seconds use integer division. Example: a timeout of 300000 ms is 300 s; 300.9 s idle
            // gives 300 and does not trigger, 301 s does.
            long idletime = (System.currentTimeMillis() - this.lastActivityTime) / 1000L;
            long timeout = project.getTimeoutMillis() / 1000L;
            // A timeout of 0 turns the check off.
            if (timeout != 0L && idletime > timeout) {
               ActionRunnable currentScreen = new ActionRunnable(this);
               // ActionRunnable is handed to l.b().a.
               l.b().a(currentScreen);
            }
         }

         this.idle = false;
      }

   }

   public final boolean synchAll(WeakScriptable logon) {
      AppLogger.log("synchAll");
      boolean ret = false;
      // Returns false at once without radio, with no sync screen.
      if (!NetworkStatus.isRadioOk()) {
         ret = false;
      } else {
         SyncScreen screen = SyncScreen.open(MenuFactory.getSynchAll());

         try {
            // Success requires that the sync screen was neither failed nor cancelled once styling
            // returns.
            SyncAllThread.startSyncAll(logon);
            applyFormStyle(screen, true);
            if (!screen.getFailed() && !screen.getCancelRequested()) {
               DocumentRef e = logon.getForm();
               // Marks the app initialized for loadInitialProject and marks its form dirty.
               tableAccess.setInitialized(e.getName(), true);
               e.markDirty();
               ret = true;
            }
         } catch (Exception ex) {
            AppLogger.logInfo("synch " + ex.toString());
            SyncScreen.reportError(SeregonMapActivity.d.getString(R.string.synch) + ex.toString());
         }
      }


      return ret;
   }

   public final boolean runFindRule(String name, DocumentRef app, String text) {
      AppLogger.log("run Find Rule");
      boolean result = false;
      if (!NetworkStatus.isRadioOk()) {
         result = false;
      } else {
         SyncScreen fin = SyncScreen.open(SeregonMapActivity.d.getString(R.string.FindingRecords) + " " + name);
         // Schedules the named rule with the search text; the result comes from the find screen's
         // flags after styling returns.
         SynchQueue.getInstance().scheduleWithText(name, app, text);
         applyFormStyle(fin, true);
         result = !fin.getFailed() && !fin.getCancelRequested();
      }


      return result;
   }

   public final void pushScreen(MainMenu screen) {
      // Index 0 is the top, so the new screen is shown at once through showScreenNow.
      this.screenStack.insertElementAt(screen, 0);
      showScreenNow(screen);
   }

   public final void restartApp(boolean confirm) {
      int confirmation = 1;
      if (confirm) {
         // showTyped must return 1 for the restart to go ahead.
         confirmation = Dialog.showTyped(10, MenuFactory.getRemoveAllApps());
      }

      if (confirmation == 1) {
         // Clears all screens and project state, then runs the main loop without logon.
         this.clearScreenStack();
         project.reset();
         if (NotificationHelper.isCreated()) {
            NotificationHelper.getInstance().destroy();
         }

         this.runMainLoop(false);
      }

   }

   public final boolean isOnStack(MainMenu screen) {
      boolean result = this.screenStack.contains(screen);
      return result;
   }

   public final void startApp() {
      // The main screen is created and pushed only on the first call.
      if (this.mainScreen == null) {
         this.mainScreen = new MainMenu();
         this.pushScreen(this.mainScreen);
      }

      ObserverRegistry.loadObservers();
      // On the emulator the license check and polling thread run only right after
      // loadInitialProject, since startupDone is cleared below.
      if (DeviceHelper.isEmulator() && this.startupDone) {
         this.checkLicense();
         if (this.restartThread == null) {
            this.restartThread = new PollingThread(this);
            this.restartThread.start();
         }
      }

      // Reloads when settings are named but no projects exist; its errors are ignored here.
      if (project.getSettingsName() != null && !project.getSettingsName().equals("") && project.getProjectCount() == 0) {
         try {
            this.reloadProject();
         } catch (Exception ignored) {
            ;
         }
      }

      // Logon is shown only when no projects are loaded.
      boolean withLogon = project.getProjectCount() == 0;
      this.startupDone = false;
      this.runMainLoop(withLogon);
   }

   public final void restartScreens(boolean withLogon) {
      if (NotificationHelper.isCreated()) {
         NotificationHelper.getInstance().destroy();
      }

      // The main loop is rerun only when no BrowserScreen was on the cleared stack.
      if (this.clearScreenStack()) {
         this.runMainLoop(withLogon);
      }

   }

   public final void clearFormSet() {
      this.formSet = null;
   }

   public final void reloadProject() throws LicenseException {
      AppLogger.log("reloadProject");
      // Locked documents unregister push before the project is reset.
      if (project.getDocument() != null && project.getDocument().isLocked()) {
         DeviceHelper.unregisterPush();
      }

      this.appLoader.stop();
      ImageQueue.shutdown();
      project.reset();
      AppInstance.releaseAll();
      ScreenSizeTracker.getInstance().clearListeners();

      try {
         // Without radio a LicenseException is thrown, which the catch below shows and rethrows.
         if (!NetworkStatus.isRadioOk()) {
            throw new LicenseException();
         }

         this.formSet = null;
         SyncScreen e = SyncScreen.open(MenuFactory.getReload());
         if (AppLogger.enabled) {
            SyncScreen.appendLogLater(project.getOrCreateSettings().getServer());
         }

         ProjectReloadThread t = new ProjectReloadThread();
         t.start();
         // The project count is checked right after styling returns; zero applications fails with
         // a reason.
         applyFormStyle(e, true);
         if (project.getProjectCount() == 0) {
            throw new LicenseException("No applications found");
         }

         this.appLoader.startBackgroundThread();
         // project.reset dropped every table, so no logged-on row is left after a reload.
         project.setCurrentScreen((Row)null);
      } catch (LicenseException ex) {
         // Shows the reason when present, then rethrows to callers such as runMainLoop.
         Dialog.showMessage(MenuFactory.getAppLoadFailed() + (ex.getReason() == null?"":ex.getReason()));
         throw ex;
      } catch (Exception ex) {
         AppLogger.logInfo("reloadApp " + ex.toString());
         Dialog.showMessage(MenuFactory.getAppLoadFailed() + ex.getMessage());
         // Other failures are shown and turned into a LicenseException with no reason.
         throw new LicenseException();
      }
   }

   public final void setupAltMenu() {
      AppLogger.log("doAltMenuSetup");
      ItemList menu = new ItemList();
      menu.addItem(new DeferredTask(this, MenuFactory.getSetupScreen()));
      menu.addSeparator();
      this.buildMenu(menu);
      MainMenu c = this.peekScreen();
      // A DataBindScreen on top adds its own item at the end.
      if (c instanceof DataBindScreen) {
         menu.addItem(((DataBindScreen)c).getMenuItem());
      }

      menu.showPopup();
   }

   public final void popScreen() {
      // Closes whatever is on top.
      this.onScreenClosed(this.peekScreen());
   }

   public final void scheduleRefresh() {
      // When l.b().e() is true the reset runs now; otherwise an UpdateTask goes to l.b().a.
      if (l.b().e()) {
         this.resetToHome();
      } else {
         UpdateTask update = new UpdateTask(this);
         l.b().a(update);
      }

   }

   public final void openLinkedApp() {
      DataHost current = this.getCurrentScreen();
      if (current != null) {
         WeakScriptable script = current.getStyle();
         DocumentRef currentForm = script.getForm();
         // Only apps with LOGON_REQUIRED link back to their main app, with no form name.
         if (currentForm.getConfig().getLogonType() == Application.LOGON_REQUIRED) {
            DocumentRef mainForm = project.getMainHandle(currentForm);
            if (mainForm != null) {
               this.scheduleLink(((AppData)mainForm.get()).name, null);
            }
         }
      }

   }

   public final DataHost getCurrentScreen() {
      MainMenu currentScreen = this.peekScreen();
      // Returns null when the stack is empty or the top is not a DataHost.
      return currentScreen instanceof DataHost?(DataHost)currentScreen:null;
   }

   public final void showVersionDialog() {
      // Flags a version that differs from the project title and a document icon that differs from
      // the project theme; project.getDocument must be non-null.
      boolean version1 = version != null && !version.equals(project.getTitle());
      String icon = project.getDocument().getIcon();
      boolean theme = icon != null && !icon.equals(project.getTheme());
      InstallPromptTask prompt = new InstallPromptTask(this, version1, theme);
      l.b().a(prompt);
   }

   public final MainMenu peekScreen() {
      // Returns null on an empty stack.
      MainMenu result = this.screenStack.size() > 0?(MainMenu)this.screenStack.firstElement():null;
      return result;
   }

   public final void onScreenClosed(com.sun.lwuit.o screen) {
      // The top is removed whatever screen is passed; the argument only decides whether
      // refreshFields runs, and the new top is then shown.
      if (!this.screenStack.isEmpty()) {
         this.screenStack.removeElementAt(0);
         if (screen instanceof DataBindScreen) {
            ((DataBindScreen)screen).refreshFields();
         }

         if (!this.screenStack.isEmpty()) {
            showScreenNow((MainMenu)this.screenStack.firstElement());
         }
      }

   }
}
