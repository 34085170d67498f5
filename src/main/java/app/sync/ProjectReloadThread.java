/*
 * Downloads the application definition from the server and loads it as the current project,
 * reporting progress and the outcome through SyncScreen. run posts the device details to the
 * project's settings address. On an authentication error it lets AuthErrorHandler decide, on the
 * UI thread, whether to give up or retry. It then loads the returned archive, stores the project
 * and finishes the sync screen with the result.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.database.Project;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.log.AuthException;
import app.log.ServiceException;
import app.log.UrlUtils;
import app.archive.ArchiveEntry;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

public final class ProjectReloadThread extends Thread {
  public ProjectReloadThread() {
    SyncScreen.appendLogLater(SeregonMapActivity.d
        .getString(R.string.requestingapplicationdefinition));
  }

  public final void run() {
    int attemptCount;
    ArchiveEntry ae;

    AppLogger.log("ReloadThread");
    DataSynchronizer syncEngine = new DataSynchronizer(null, null, false);
    attemptCount = 0;
    ae = null;

    try {
      // Up to four attempts: the counter is compared before it is incremented, so the test passes
      // for 0 through 3.
      while (attemptCount++ < 4) {
        try {
          String devKeys = "PIN=" + MapApp.project.getSettingsData();
          SyncScreen.appendLogLater(SeregonMapActivity.d.getString(R.string.requestingproject));
          SyncScreen.clearFailure();
          /*
           * Request the application definition from the server
           */
          devKeys += "&DEV=" + MapApp.getDeviceKey();
          devKeys += "&MODEL=" + UrlUtils.escape(MapApp.getDeviceModel());
          devKeys += "&OS=" + UrlUtils.escape(MapApp.getInstallTime());
          devKeys += "&VER=" + MapApp.version;
          ae = syncEngine.postRequest(MapApp.project.getSettingsName() + "/ProjectXml", null,
              devKeys, true);
          break; // no exception
        } catch (AuthException sae) {
          StringBuffer buf = new StringBuffer();
          // The handler fills the buffer. Any text means the error is final and ends the run with
          // a failed finish; an empty buffer lets the loop try again.
          MapApp.invokeOnUi(new AuthErrorHandler(buf, sae));
          if (buf.length() != 0) {
            throw new ServiceException(buf.toString());
          }
        }
      }
    } catch (ServiceException se) {
      SyncScreen.finish(false, se.getMessage());
      return;
    }
    if (ae != null) {
      MapApp.project.setScriptDebug(ae.isComplete());
      Project.isNumeric(ae.getTag());
    }
    MapApp.runStorageOp(0, null);
    /*
     * Load the downloaded project
     */
    if (ae != null && ae.last != null) {
      AppLogger.logInfo("load project File " + ae.last);
      SyncScreen.reportError("\n"
          + SeregonMapActivity.d.getString(R.string.errorloadingtheprojectfile) + " : "
          + MapApp.project.getSettingsName() + "\n" + ae.last);
      SyncScreen.completeSync(true);
    } else if (ae != null && !ae.dirty && ae.archive != null) {
      try {
        MapApp.project.load(ae.archive.getContent(), true);
      } catch (Exception e) {
        e.toString();
        SyncScreen.reportError(e.getMessage());
        SyncScreen.completeSync(false);
        AppLogger.logInfo("Error loading project:" + e.toString());
        return;
      }
      MapApp.storeProject(null);
      MapApp.project.setTimestamp(0L);
      SyncScreen.finish(true, SeregonMapActivity.d.getString(R.string.loadingapplications));
    } else {
      // Reached when every attempt failed or nothing loadable came back.
      SyncScreen.finish(true, MenuFactory.getAppLoadFailed());
    }
  }
}
