/*
 * Synchronizes one application's tables with a server over HTTP. For each table, syncTable first
 * uploads stored records through writeRecords to DataReceiver. It then has readTable pull changes
 * from DataSender, apply them to the table and, when the rule asks for it, post the changed keys
 * to DataNotifier. Every request goes through sendRequest, which adds device, credential and
 * filter parameters and retries, and then through postRequest, which reads the response by content
 * type, server command and version headers. Changes are gathered per table in a SyncChanges
 * object, also from streamed blocks via onChunk, and flushPending later uses them to notify
 * listeners, alert the user and run the rule's script; these methods rely on fields that syncTable
 * sets first.
 */
package app.sync;

import app.MapApp;
import app.actions.ItemState;
import app.actions.MenuFactory;
import app.archive.Archive;
import app.archive.ArchiveEntry;
import app.archive.ArchiveException;
import app.archive.ChunkListener;
import app.combo.Dialog;
import app.database.AppData;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.PkInfo;
import app.database.Row;
import app.database.SyncRule;
import app.expr.ScriptRunner;
import app.forms.SyncScreen;
import listeners.ListenerBinding;
import listeners.ListenerRegistry;
import app.log.AppLogger;
import app.log.AuthException;
import app.log.ConfigException;
import app.log.LogException;
import app.log.ServiceException;
import app.log.UrlUtils;
import app.support.DeviceHelper;
import app.support.HttpClientHelper;
import app.support.HttpResult;
import app.support.NetworkStatus;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Drives data synchronization for one application's views: uploads pending
 * local changes, requests the sync package, applies it and fires UI
 * notifications.
 */
public class DataSynchronizer implements ChunkListener {

  /**
   * Pause in milliseconds between retries in sendRequest; the log messages divide it by 1000, so
   * the default shows as 10 sec.
   */
  private static int retryDelay = 10000;
  /**
   * Set when updateNotification starts a PollingThread and reset through clearThreadRunning; being
   * static, it is shared by all synchronizers.
   */
  static boolean threadRunning = false;
  private ScriptRunner scriptRunner;
  private SyncRule syncRule;
  private DataTable dataTable;
  private String password;
  /**
   * Records loaded for upload; kept between syncTable calls while any still holds an unsent view,
   * so the next call resends those records without loading them again.
   */
  private PkInfo[] pkInfos;
  private Vector processedTables;
  private Vector skippedTables;
  /**
   * Collects view updates across every table this instance synchronizes; synchUpdate calls receive
   * it and flushPending hands it to ListenerRegistry.
   */
  private Vector pendingWrites = new Vector();
  /**
   * Replaced by a new SyncChanges at the start of each syncTable; writeRecords, readTable and
   * onChunk write into it, so they need syncTable to have run first.
   */
  private SyncChanges results = null;
  private String defaultFind = null;
  /**
   * Non-null only while showStatusMessage has its popup open, which keeps a second message from
   * opening during that time.
   */
  Dialog statusMessage = null;
  private boolean suppressed;
  private DocumentRef appConfig;
  /**
   * When non-null, reads ignore the stored last-synch time and uploads skip deleting the sent rows
   * locally.
   */
  private String findFilter;

  /** Creates the synchronizer for the given application configuration. */
  public DataSynchronizer(DocumentRef appConfig, String find, boolean s) {
    suppressed = s;
    this.appConfig = appConfig;
    findFilter = find;
    if (find == null) {
      // Built once here, so every request of a synchronizer created without a filter sends this
      // fixed FIND document.
      defaultFind = DataTable.buildFindXml((Hashtable) null);
    }
  }

  /** Sends one synch request to the given URL, retrying while coverage allows. */
  private ArchiveEntry sendRequest(String url, Archive archive, String urlParams) throws ServiceException {
    ArchiveEntry ret = null;
    StringBuffer sb = new StringBuffer();
    sb.append(urlParams);
    // When the caller passed parameters, the fixed ones follow after "&"; otherwise the string
    // opens with "?".
    if (sb.length() != 0) {
      sb.append("&");
    } else {
      sb.append("?");
    }
    sb.append("PIN=");
    sb.append(MapApp.project.getSettingsData());
    if (appConfig != null) {
      sb.append("&APP=");
      sb.append(UrlUtils.escape(appConfig.getName()));
    }
    sb.append("&DEV=");
    sb.append(MapApp.getDeviceKey());
    sb.append("&MODEL=");
    sb.append(UrlUtils.escape(MapApp.getDeviceModel()));
    sb.append("&OS=");
    sb.append(UrlUtils.escape(MapApp.getInstallTime()));
    sb.append("&VER=");
    sb.append(MapApp.version);
    // The four screen values come from the NetworkStatus returned by getScreenMetrics: top, left,
    // right and bottom become YPIXELS, XPIXELS, XDPI and YDPI.
    NetworkStatus stat = DeviceHelper.getScreenMetrics();
    sb.append("&YPIXELS=");
    sb.append(stat.getTop());
    sb.append("&XPIXELS=");
    sb.append(stat.getLeft());
    sb.append("&XDPI=");
    sb.append(stat.getRight());
    sb.append("&YDPI=");
    sb.append(stat.getBottom());

    // The password is also kept in the field; USER and PASS are sent only when non-empty.
    password = MapApp.project.getSearchResult();
    String user = MapApp.project.getSearchText();
    Row pr = MapApp.getCurrentProject();
    if ((user != null && user.length() > 0)) {
      sb.append("&USER=");
      sb.append(UrlUtils.escape(user));
    }
    if (password != null && password.length() > 0) {
      sb.append("&PASS=");
      sb.append(UrlUtils.escape(password));
    }
    if (pr != null) {
      sb.append(pr.toQueryString());
    }
    // An explicit filter wins over the default; UTF-8 URL encoding is tried first, and plain
    // escaping is the fallback if it throws.
    if (findFilter != null) {
      sb.append("&FIND=");
      try {
        sb.append(UrlUtils.urlEncode(findFilter, "UTF-8"));
      } catch (Exception e) {
        sb.append(UrlUtils.escape(findFilter));
      }
    } else if (defaultFind != null) {
      sb.append("&FIND=");
      try {
        sb.append(UrlUtils.urlEncode(defaultFind, "UTF-8"));
      } catch (Exception e) {
        sb.append(UrlUtils.escape(defaultFind));
      }
    }

    // i counts only attempts made with coverage, so at most retryCount + 1 requests are posted;
    // with retryCount 2 these are attempts 1, 2 and 3. A pass without coverage waits retryDelay
    // and tries again without using up an attempt.
    int i = 0;
    for (; i <= MapApp.project.getOrCreateSettings().getRetryCount();) {
      if (!NetworkStatus.isNetworkConnected()) {
        SyncScreen.appendLogLater("No coverage." + " Retry in " + retryDelay / 1000 + " sec.");
        pause(retryDelay);
        AppLogger.logInfo(System.currentTimeMillis() + " connection lost during synch.");
        continue;
      }
      i++;

      try {
        String args = sb.toString();
        // A fresh TIME value is added on each attempt, while the rest of the query is reused.
        String params = "&TIME=" + Long.toString(System.currentTimeMillis());
        args = args + params;
        SyncScreen.appendLogLater("Connecting");
        ret = postRequest(url, archive, args, false);
        // A clean entry returns at once; postRequest also returns one marked hidden but not dirty
        // when the sync was cancelled.
        if (ret != null && ret.dirty == false)
          return ret;
        // A dirty entry ends the retries when its count reaches 3, on the last attempt, or when it
        // is hidden or locked; otherwise the loop waits and posts again.
        if (ret != null && (ret.count >= 3 || i > MapApp.project.getOrCreateSettings().getRetryCount() || ret.hidden || ret.locked))
          return ret;
        SyncScreen.appendLogLater("Connection Error." + " Retry in " + retryDelay / 1000 + " sec.");
        pause(retryDelay);
      } catch (AuthException ae) {
        // With the navigation visible, LogAppender runs on the UI thread to fill sb1; only
        // non-empty text becomes a ServiceException, and empty text lets the loop go on. Otherwise
        // the raw auth message is thrown.
        if (MapApp.isNavigationVisible()) {
          StringBuffer sb1 = new StringBuffer();
          LogAppender logger = new LogAppender(sb1, ae);
          MapApp.invokeOnUi(logger);
          if (sb1.length() != 0) {
            throw new ServiceException(sb1.toString());
          }
        } else {
          throw new ServiceException(ae.getMessage());
        }
      }
    }
    // After the loop, a postponed reply following at least 5 counted attempts is marked locked,
    // which the callers answer by setting the rule done.
    if (i >= 5 && ret.content.startsWith("posponding:")) {
      ret.locked = true;
    }
    return ret;
  }

  /** Sleeps for the given number of milliseconds. */
  private static void pause(int i) {
    // Interrupts and other errors are only logged, so the caller resumes, possibly early, and
    // carries on.
    try {
      Thread.sleep(i);
    } catch (InterruptedException e) {
      System.out.println("DataSync: Interrupted from sleep");
    } catch (Exception e) {
      AppLogger.logError("dosleep ", e);
    }
  }

  /** Shows a status message unless one is already being shown. */
  static void showStatusMessage(DataSynchronizer sync, String message) {
    // The field blocks a second popup while showPopup is running and is cleared once it returns.
    if (sync.statusMessage == null) {
      sync.statusMessage = new Dialog(message);
      MapApp.showPopup(sync.statusMessage);
      sync.statusMessage = null;
    }
  }

  /** Appends the user-facing text for a failed logon. */
  static void appendLogonError(StringBuffer sb, AuthException ae) {
    try {
      // Checks run in order: unknown PIN, unknown user, pending authorization, otherwise the
      // exception's own text. A failure here is logged and leaves sb as it was.
      if (ae.hasUnknownPin()) {
        sb.append(SeregonMapActivity.e_3.getString(R.string.LogonfailedunknownPIN));
      } else if (ae.hasUnknownUser()) {
        sb.append(SeregonMapActivity.e_3.getString(R.string.Logonfailedunknownusername));
      } else if (ae.hasUserPending()) {
        sb.append(SeregonMapActivity.e_3.getString(R.string.Youhavenotyetbeenauthorizedtoconnecttothissystem));
      } else {
        sb.append(ae.getMessage());
      }
    } catch (Exception e) {
      AppLogger.logError(MenuFactory.getError(), e);
    }
  }

  /** Starts polling and fires device notifications for changed server data. */
  private void updateNotification(boolean s, boolean v, boolean o, boolean c, String changes, String source,
      SyncRule rule) {
    // The rule's width value goes to PollingThread as its alert setting; 0 means no thread is
    // started.
    int alert = rule.getWidth();
    // The changed flag makes this branch run once per rule until something resets it. ":#:" in the
    // caption is replaced by the change count, so ":#: new" with changes "5" becomes "5 new".
    if (o && !rule.isChanged()) {
      rule.setChanged(true);
      String message = rule.getCaption();
      if (message != null)
        message = UrlUtils.replaceAll(message, ":#:", changes);
      PollingThread pt = new PollingThread(s, v, alert);
      // The thread starts only with a non-zero alert and with sound or vibration requested;
      // threadRunning is set before the start.
      if (alert > 0 && (s || v)) {
        threadRunning = true;
        pt.start();
      }
      final String message2 = message;
      MapApp.runOnUi(new SyncResultReporter(this, message2, changes, source, rule));
    }
    // Sound and vibration play directly when the o branch was not requested or its alert is 0.
    if (!o || (o && alert == 0)) {
      if (s)
        DeviceHelper.playAlertSound();
      if (v) {
        com.sun.lwuit.l.b().d();
      }
    }
    // c requests a notification built from the rule's source, name, formula, default value and
    // enabled flag.
    if (c) {
      NotificationHelper.getInstance().showNotification(rule.getSource(), rule.getName(), rule.getFormula(), rule.getDefaultValue(),
          rule.isEnabled());
    }
  }

  /** Sends the records held in the given pkInfos to the server. */
  private void writeRecords(PkInfo[] pks, SyncRule rule) throws ServiceException {
    AppLogger.log("ds write");
    Archive req;
    StringBuffer urlParams = new StringBuffer();
    // SESS is left open so each record's type number can be appended per request.
    urlParams.append("TABLENAME=" + UrlUtils.escape(rule.getName()));
    urlParams.append("&RULE=" + UrlUtils.escape(rule.getSource()));
    urlParams.append("&SESS=");
    String urlCommand = MapApp.project.getSettingsName();
    DataTable table = appConfig.findItem(rule.getName());
    ArchiveEntry resp = null;
    Hashtable listeners = new Hashtable();
    // Only records whose view holds non-empty content are uploaded, each as a separate request to
    // DataReceiver.
    for (int i = 0; i < pks.length; i++) {
      req = pks[i].view;
      if (req != null && req.getContent() != null && !req.getContent().equals("")) {
        String params = urlParams.toString() + Integer.toString(pks[i].getType());
        SyncScreen.appendStatus("w");
        resp = sendRequest(urlCommand + "/DataReceiver", req, params);
        // On success the reply is applied and the view is dropped, so PkInfo.anyHasView no longer
        // sees it; without a find filter the sent rows are also deleted locally, which gathers
        // listeners to fire.
        if (resp.dirty == false && resp.archive != null) {
          SyncChanges changes;
          try {
            changes = table.synchUpdateSimple(appConfig, pendingWrites, resp.archive, processedTables, skippedTables);
            pks[i].view = null; // no longer needed so free it up
            SyncScreen.appendStatus("d");
            if (findFilter == null) {
              table.deleteRecords(changes.getRows(), rule.isReadOnly(), listeners);
            }
            results.setRows(changes.getRows());
          } catch (Exception e) {
            resp.dirty = true;
            resp.content = "error in xml parse " + e.getMessage();
            SyncScreen.reportError("error in xml parse " + e.getMessage());
          }
        } else if (resp.dirty == true && resp.locked == false) {
          final String error = resp.content;
          final String name = rule.getName();
          final String source = rule.getSource();
          MapApp.runOnUi(new SyncErrorReporter(error, name, source));
        } else if (resp.locked == true) {
          rule.setDone();
          break;
        }
      }
    }
    // Listeners gathered by deleteRecords fire once each after the whole batch, since the
    // Hashtable holds one binding per key.
    if (listeners.size() > 0) {
      Enumeration keys = listeners.elements();
      while (keys.hasMoreElements()) {
        ListenerBinding binding = (ListenerBinding) keys.nextElement();
        binding.fire();
      }
    }
  }

  /** Marks the polling thread as no longer running. */
  static boolean clearThreadRunning() {
    // Clears the shared flag; the return value is always false.
    threadRunning = false;
    return false;
  }

  /** Pulls new data for the current table and applies it. */
  private boolean readTable() throws ArchiveException, ServiceException {
    AppLogger.log("ds read");
    SyncChanges changes;
    SyncScreen.appendStatus("r");
    String urlCommand = null;
    ArchiveEntry resp = null;
    urlCommand = MapApp.project.getSettingsName();
    StringBuffer urlParams = new StringBuffer();
    urlParams.append("TABLENAME=" + UrlUtils.escape(syncRule.getName()));
    urlParams.append("&RULE=" + UrlUtils.escape(syncRule.getSource()));
    
    // Without a filter and with a last synch of 1234 this sends TIMESTAMP=1234; with a filter it
    // sends 0, so the server does not limit the reply by time.
    urlParams.append("&TIMESTAMP=");
    urlParams.append(UrlUtils.escape(Long.toString(findFilter == null ? dataTable.getLastSynch() : 0)));
    System.out.println("reading sync " + urlCommand);
    // Rules with a key list also send the table's current keys as XML.
    if (syncRule.hasKeyList()) {
      urlParams.append("&PKS=");
      urlParams.append(UrlUtils.escape(PkInfo.buildPkXml(dataTable.getKeys())));
    }
    resp = sendRequest(urlCommand + "/DataSender", null, urlParams.toString());
    // A failed or cancelled read stops here, and a locked reply also marks the rule done;
    // resp.last is the text reported.
    if (resp.dirty || resp.hidden) {
      if (resp.locked == true) {
        syncRule.setDone();
      }
      SyncScreen.reportError(resp.last);
      return false;
    }
    SyncScreen.appendStatus("p");
    StringBuffer pkBuffer = new StringBuffer();
    try {
      SyncScreen.appendStatus("l");
      // A missing or empty archive leaves results untouched. Otherwise synchUpdate applies it and
      // fills pkBuffer, and its keys, inserts and deletes replace those held in results.
      if (resp.archive != null && resp.archive.getContent() != null && (!resp.archive.getContent().equals(""))) {
        changes = dataTable.synchUpdate(appConfig, pendingWrites, resp.archive, pkBuffer, syncRule.isRequired(), processedTables, skippedTables);
        results.setKeys(changes.getKeys());
        results.setInserts(changes.getInserts());
        results.setDeletes(changes.getDeletes());
      }
    } catch (Exception e) {
      AppLogger.logInfo("error in document in read " + e.getMessage());
      // Any error while applying is rethrown as ArchiveException, which syncTable turns into a
      // reported failure.
      throw new ArchiveException("no document in sync " + e.getMessage());
    }
    // For visible or selected rules, the gathered keys are posted to DataNotifier with the same
    // parameters.
    if ((syncRule.isVisible() || syncRule.isSelected()) && pkBuffer.length() > 0) {
      SyncScreen.appendStatus("n");
      Archive req = new Archive();
      req.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><pks>" + pkBuffer.toString() + "</pks>");
      resp = sendRequest(urlCommand + "/DataNotifier", req, urlParams.toString());
      if (resp.dirty) {
        if (resp.locked == true) {
          syncRule.setDone();
        }
        SyncScreen.reportError(resp.last);
        return false;
      }
    }
    return true;
  }

  /** Posts one request and converts the response into an archive entry. */
  final ArchiveEntry postRequest(String url, Archive outbound, String params, boolean ping)
      throws ServiceException, AuthException {
    ArchiveEntry ret = new ArchiveEntry();
    InputStream in = null;
    DataInputStream dsin = null;
    HttpClientHelper helper;
    HttpResult recv = null;
    String urlParam = params;
    String urlCommand = url;
    byte data[] = null;

    System.out.println("datasync " + urlCommand);

    // The entry starts dirty and is cleared only by a branch that reads usable data.
    ret.dirty = true;
    int count = 0;
    // Cancellation is checked before and after the request; a cancelled sync returns hidden and
    // not dirty, so sendRequest stops retrying.
    SynchQueue.setEnabled(true);
    if (SynchQueue.isCancelled()) {
      System.out.println("Sync Cancelled before connect");
      ret.hidden = true;
      ret.dirty = false;
      return ret;
    }

    // set when the response text has to be checked for server commands
    boolean checkResult = false;
    try {
      helper = HttpClientHelper.getInstance();
      recv = helper.request(urlCommand, urlParam, MapApp.project.getSettingsHost(), MapApp.project.getSettingsPort(), outbound);
      if (SynchQueue.isCancelled()) {
        System.out.println("Sync Cancelled after connect");
        ret.dirty = false;
        ret.hidden = true;
        return ret;
      } else {
        SynchQueue.setEnabled(false);
      }
      SyncScreen.appendStatus("+");
      String cs = recv.getContentType2();
      String s2 = "";
      // The content type decides the handling: XML is read whole into the archive, plain text is a
      // server message or command, image types carry a binary archive, and anything else is an
      // error.
      if (cs.indexOf("text/xml") != -1) {
        in = recv.getContent2();
        data = AppData.readAll(in);
        in.close();
        Archive fromServer = new Archive();
        fromServer.setContent(new String(data, 0, data.length));
        ret.archive = fromServer;
        ret.dirty = false;
      } else if (cs.indexOf("text/plain") != -1) {
        in = recv.getContent2();
        data = AppData.readAll(in);
        in.close();
        ret.dirty = true;
        String result = new String(data, 0, data.length);
        // A leading '*' marks a server command and sets locked.
        if (result.length() > 0 && result.charAt(0) == '*') {
          ret.locked = true;
        } else {
          ret.locked = false;
        }
        ret.append(result);
        // A "message:" reply is thrown here and caught by the ServiceException handler below. That
        // handler sets checkResult, so the same prefix check after the try throws it again without
        // its first 8 characters. "*unauthorized" and "posponding:" replies also wait for that
        // check.
        if (result.startsWith("*unauthorized")) {
          checkResult = true;
        } else if (result.startsWith("message:")) {
          throw new ServiceException(ret.content.substring(8));
        } else if (result.startsWith("posponding:")) {
          checkResult = true;
        } else if (ret.locked) {
          result = ret.content;
          // "*WIPE" resets the project and "*LOCKOUT" locks it; either way the reply stays dirty.
          if (result.equals("*WIPE")) {
            MapApp.project.reset();
          } else if (result.equals("*LOCKOUT")) {
            MapApp.project.locked = true;
          }
          checkResult = true;
        }
      } else if (cs.indexOf("image/") != -1) {
        Archive fromServer;
        fromServer = new Archive();
        dsin = new DataInputStream(recv.getContent2());
        in = dsin;
        // Read-only tables receive the stream block by block through onChunk; other tables get no
        // listener.
        fromServer.read(dsin, (dataTable != null && dataTable.isReadOnly()) ? this : null);
        dsin.close();
        ret.archive = fromServer;
        ret.dirty = false;
      } else {
        ret.dirty = true;
        ret.append(SeregonMapActivity.e_3.getString(R.string.unexpectedcontenttype));
        checkResult = true;
      }

      // Version headers are read only for replies that are neither server commands nor caught
      // errors.
      if (!checkResult) {
        s2 = recv.getHeader("projver");
        if (s2 != null) {
          // count becomes 1 when a header differs from the stored value, and the new value is
          // stored. A server string holding "debug version" is ignored. An update check follows
          // only for non-ping calls with script debug on.
          count = s2.equals(MapApp.project.getTheme()) ? 0 : 1;
          MapApp.project.setTheme(s2);
        }
        s2 = recv.getHeader("mds_ver");
        if (s2 != null && s2.indexOf("debug version") == -1) {
          count = s2.equals(MapApp.version) ? 0 : 1;
          MapApp.project.setTitle(s2);
        }
        boolean debug = MapApp.project.isScriptDebug();
        if (!ping && debug && count > 0) {
          MapApp.checkForUpdate();
        }
        // Ping calls read extra headers: scriptdebug "true" marks the entry complete and the push
        // port becomes its tag.
        if (ping) {
          String scriptDebug = recv.getHeader("scriptdebug");
          if (scriptDebug != null && scriptDebug.equals("true")) {
            ret.markComplete();
          }
          recv.getHeader("pushrimappid");
          recv.getHeader("pushrimclienturl");
          String pushPort = recv.getHeader("pushrimclientport");
          if (pushPort != null) {
            ret.setTag(pushPort);
          }
          recv.getHeader("pushrimpassword");
        }
        return ret;
      }
    } catch (IOException e) {
      ret.append(SeregonMapActivity.e_3.getString(R.string.couldnotconnectto) + " " + urlCommand + " : " + e.getMessage());
      AppLogger.logInfo("datasync IOException: " + ret.last);
      // Only I/O failures raise the count that sendRequest compares with 3.
      ret.count++;
    } catch (LogException e) {
      ret.append("CrcException  to: " + urlCommand + ".\nReason is: " + e.getMessage());
      AppLogger.logInfo("datasync:" + ret.last);
    } catch (ConfigException e) {
      ret.append("Sync Block Upload Error: " + urlCommand + "\nReason is: " + e.getMessage() + " " + e.getClass().toString());
      AppLogger.logInfo("datasync:" + ret.last);
    } catch (ServiceException e) {
      // Sets checkResult so the prefix checks after the try decide what to throw.
      checkResult = true;
    } catch (Exception e) {
      ret.append("Sync Error: " + urlCommand + "\nReason is: " + e.getMessage() + " " + e.getClass().toString());
      AppLogger.logInfo("datasync Exception:" + ret.last);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception ie) {
        }
      }
    }

    // Unauthorized and message replies become exceptions here; other checked replies return dirty
    // without the "E" status.
    if (checkResult) {
      if (ret.content.startsWith("*unauthorized")) {
        throw new AuthException(ret.content);
      }
      if (ret.content.startsWith("message:")) {
        throw new ServiceException(ret.content.substring(8));
      }
      return ret;
    }

    // Reached after a caught failure or a plain-text error reply; the entry stays dirty with its
    // text appended.
    SyncScreen.appendStatus("E");
    return ret;
  }

  /** Applies buffered view updates, fires rule listeners, and notifies the user. */
  public final void flushPending() {
    boolean c;
    // Buffered view updates go to the listeners first, whether or not any changes were counted.
    ListenerRegistry.notifyAll(pendingWrites, dataTable);
    if (results != null && results.pendingCount() > 0) {
      int ruleType = syncRule.getIndex();
      int changes = 0;
      // The count adds deletes when the rule is sortable and inserts when it is filtered; 2
      // deletes and 3 inserts with both flags give "5".
      if (syncRule.isSortable()) {
        changes = results.getDeletes().size();
      }
      if (syncRule.isFiltered()) {
        changes += results.getInserts().size();
      }
      // A notification needs a non-zero count, no suppression and a rule index of 4 or 5. The
      // visible-navigation path uses one set of rule flags and never requests a system
      // notification; the other path requests one when the rule is calculated and locked.
      if (changes != 0 && !suppressed && (ruleType == 4 || ruleType == 5)) {
        String m = Integer.toString(changes);
        String s = appConfig.getName();
        if (MapApp.isNavigationVisible()) {
          updateNotification(syncRule.isIndexed(), syncRule.isUnique(), syncRule.isHidden(), false, m, s, syncRule);
        } else {
          c = ((syncRule.isCalculated() && syncRule.isLocked()));
          updateNotification(syncRule.isEditable(), syncRule.isNullable(), syncRule.isKeyed(), c, m, s, syncRule);
        }
      }
    }
    if (results != null) {
      // The ScriptRunner is built once from the rule's record set and kept for later calls; each
      // call passes it the results, table and rule source in an ItemState.
      if (scriptRunner == null && syncRule.getRecordSet() != null) {
        scriptRunner = new ScriptRunner(syncRule.getRecordSet(),
            SeregonMapActivity.e_3.getString(R.string.newRecords));
      }
      if (scriptRunner != null) {
        ItemState state = new ItemState(null, null, appConfig.getInfo(), null, null);
        state.setFont(results);
        state.setIcon(dataTable);
        state.setTooltip(syncRule.getSource());
        scriptRunner.continueState(state);
      }
    }
  }

  /** Receives one chunk of a multi-part sync stream. */
  @Override
  public final void onChunk(byte data[], int block, int totalBlocks) throws IOException { 
    // The progress line shows the table name and the block number out of the total.
    String m = MenuFactory.getLoading() + " "+ dataTable.getTableName() +" " + block + " " + MenuFactory.getOf() + " " + totalBlocks;
    SyncScreen.appendLogLater(m);
    Archive local = new Archive();
    local.loadCompressed(data);
    if (local.getContent() != null && !local.getContent().equals("")) {
      // The required flag is passed only for the first block, and pkBuffer is null, so streamed
      // data adds no keys for DataNotifier. Keys, inserts and deletes are added to results, and
      // the key vector is created on first use.
      SyncChanges changes = dataTable.synchUpdate(appConfig, pendingWrites, local, null, syncRule.isRequired() && (block == 1), processedTables, skippedTables);
      if (changes.getKeys() != null) {
        if (results.getKeys() == null)
          results.setKeys(new Vector());
        results.getKeys().addAll(changes.getKeys());
      }
      results.getInserts().addAll(changes.getInserts());
      results.getDeletes().addAll(changes.getDeletes());
    }
  }

  /** Synchronizes one rule's table, uploading its pending records first. */
  public final boolean syncTable(DataTable currentView, SyncRule rule, Vector processed, Vector skipped)
      throws ServiceException {
    String cause = null;
    // The processed and skipped lists are held only for this call and are cleared on success.
    processedTables = processed;
    skippedTables = skipped;

    String n = rule.getName();
    syncRule = rule;
    SyncScreen.appendLogLater(n.toLowerCase() + " ");
    dataTable = currentView;
    // results is fresh for each table before any upload or read.
    results = new SyncChanges();
    try {
      // Cacheable schemas skip uploading; records are loaded only when none are pending from an
      // earlier call.
      if (pkInfos == null && !dataTable.getSchema().isCacheable()) {
        pkInfos = rule.loadDocuments(appConfig);
        if (pkInfos != null && pkInfos.length > 0) {
          writeRecords(pkInfos, rule);
          // A record that kept its view was not uploaded; the method returns before reading and
          // keeps pkInfos, so the next call resends those records.
          if (PkInfo.anyHasView(pkInfos)) {
            return false;
          }
          pkInfos = null;
        }
      }

      // A failed read returns false without adding the table to the processed list.
      if (!readTable()) {
        return false;
      }
      if (!processedTables.contains(currentView)) {
        processedTables.addElement(currentView);
      }
      MapApp.runStorageOp(3, (Object) null);
      SyncScreen.appendStatus("l");
    } catch (ArchiveException ae) {
      AppLogger.logInfo("processTable " +  ae.toString());
      cause = SeregonMapActivity.e_3.getString(R.string.Syncfailed) + ae.getMessage();
    }
    if (cause != null) {
      SyncScreen.reportError(SeregonMapActivity.e_3.getString(R.string.Errorsynchingdata) + n + cause);
      return false;
    }
    processedTables = null;
    skippedTables = null;
    return true;
  }

}
