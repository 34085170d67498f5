/*
 * Turns an authentication failure into a message for the user, on the UI thread. The caller passes
 * a shared buffer. run checks the error's flags in a fixed order, picks one message and appends
 * it. The caller then reads the buffer to decide whether to give up. For an unknown device it can
 * also open a browser page that requests access.
 */
package app.sync;

import app.MapApp;
import app.actions.MenuFactory;
import app.combo.Dialog;
import app.forms.SyncScreen;
import app.log.AppLogger;
import app.log.AuthException;
import app.log.UrlUtils;
import app.support.DeviceHelper;

import com.garratra.R;
import com.garratra.SeregonMapActivity;

/*
 * Runnable handles auth error for the UI thread.
 */
final class AuthErrorHandler implements Runnable {
  private StringBuffer messageBuffer;
  private AuthException authError;

  AuthErrorHandler(StringBuffer messageBuffer, AuthException authError) {
    this.messageBuffer = messageBuffer;
    this.authError = authError;
  }

  public final void run() {
    StringBuffer message = messageBuffer;
    AuthException ae = authError;
    try {
      if (ae.hasUnknownPin()) {
        // Only a dialog result of 1 sends the access request; any other answer appends the
        // cannot-continue message instead.
        if (Dialog.showTyped(
            12,
            "This device is not authorized: do you wish to request access?") == 1) {
          // Each query value is escaped on its own, so an & or a space in a project field cannot
          // break the parameter list.
          DeviceHelper.openBrowser(MapApp.project.getSettingsName()
              + "/requestuser.jsp" + "?username="
              + UrlUtils.escape(MapApp.project.getSearchText()) + "&password="
              + UrlUtils.escape(MapApp.project.getSearchResult()) + "&deviceid="
              + UrlUtils.escape(MapApp.project.getSettingsData()) + "&email="
              + UrlUtils.escape(MapApp.getPlatformName()));
          message.append(SeregonMapActivity.d.getString(R.string.Newuserrequested));
          SyncScreen.cancel();
        } else {
          message.append(SeregonMapActivity.d.getString(R.string.Newdevicenotrequestedcannotcontinue));
        }
      } else if (ae.hasUserPending()) {
        message.append(SeregonMapActivity.d.getString(R.string.Thisdevicehasnotyetbeenauthorized));
      } else if (ae.hasTooManyUsers()) {
        message.append(SeregonMapActivity.d.getString(R.string.Devicelimithasbeenreachedattheserver));
      } else {
        message.append(SeregonMapActivity.d.getString(R.string.Unabletodownloadprojectunauthorized));
      }
    } catch (Exception ex) {
      // A failure here leaves the buffer holding whatever was appended before it, which may be
      // nothing.
      AppLogger.logError(MenuFactory.getUnauthError(), ex);
    }
  }
}
