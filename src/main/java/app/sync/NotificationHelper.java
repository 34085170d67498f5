/*
 * Keeps one lazily created helper that posts and cancels Android notifications by string tag. Each
 * tag, with any suffix appended, maps to a numeric id. A tag already posted keeps its id, two
 * fixed tags have fixed ids, and any other tag takes the next number from a counter. Reposting a
 * tag therefore replaces its notification instead of adding a second one. The recorded entries
 * also drive the bulk cancels in cancelAll and destroy.
 */
package app.sync;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import app.log.AppLogger;

import com.garratra.R;

import java.util.Vector;

/*
 * Singleton to manage notifications.
 */
public final class NotificationHelper {

  private static NotificationHelper instance;
  /**
   * Source of ids for tags without a fixed id: the first such tag gets 2000, the next 2001, and no
   * number is handed out twice while this instance lives.
   */
  private int nextNotificationId = 2000;
  private Vector notifications = new Vector();

  private NotificationHelper() {
  }

  public static NotificationHelper getInstance() {
    if (instance == null) {
      instance = new NotificationHelper();
    }
    return instance;
  }

  private static void cancelNotificationId(int id) {
    ((NotificationManager) com.garratra.SeregonMapActivity.d
        .getSystemService(android.content.Context.NOTIFICATION_SERVICE))
        .cancel(id);
  }

  private NotificationEntry findNotification(String tag) {
    NotificationEntry ret = null;
    for (int i = 0; i < notifications.size(); i++) {
      NotificationEntry ne = (NotificationEntry) notifications.elementAt(i);
      if (ne.getTag().equals(tag)) {
        ret = ne;
        break;
      }
    }
    return ret;
  }

  public static boolean isCreated() {
    return instance != null;
  }

  /**
   * Returns -1 for any tag other than the two fixed ones, and callers read -1 as no fixed id.
   */
  private static int idForTag(String tag) {
    if ("SEREGON_POPUP_MESSAGE".equals(tag)) {
      return 1237;
    } else if ("SEREGON_SOFTWARE_UPDATE".equals(tag)) {
      return 1238;
    } else {
      return -1;
    }
  }

  public final void cancelNotification(String tag) {
    cancelNotificationWithSuffix(tag, null);
  }

  /**
   * Cancelling never removes the recorded entry, so a later show for the same tag reuses the same
   * id; an unknown tag is only logged.
   */
  public final void cancelNotificationWithSuffix(String tag, String suffix) {
    tag = tag + (suffix == null ? "" : suffix);
    NotificationEntry ne = findNotification(tag);
    int id = -1;
    if (ne != null) {
      id = ne.getId();
    } else {
      id = idForTag(tag);
    }
    if (id != -1) {
      cancelNotificationId(id);
    } else {
      AppLogger.logAndSend("Unknown notification: " + tag);
    }
  }

  @SuppressWarnings("deprecation")
  public final void showNotification(String tag, String suffix, String title,
      String message, boolean persistent) {
    tag = tag + (suffix == null ? "" : suffix);
    // The persistent flag is taken only when the entry is first recorded, and later calls cannot
    // change it. Example: showing tag A with suffix 1 records A1 under 2000; showing A1 again
    // posts under 2000 and replaces it.
    NotificationEntry ne = findNotification(tag);
    int id = -1;
    if (ne != null) {
      id = ne.getId();
    } else {
      id = idForTag(tag);
      if (id == -1) {
        id = nextNotificationId++;
      }
      // New notification
      ne = new NotificationEntry(tag, id, persistent);
      notifications.add(ne);
    }
    android.content.Context context = com.garratra.SeregonMapActivity.d;
    NotificationManager notificationManager = (NotificationManager) context
        .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    long when = System.currentTimeMillis();
    Intent activityIntent = new Intent(context,
        com.garratra.SeregonMapActivity.class);
    activityIntent.putExtra("NotificationID", id);
    // The id as request code: PendingIntents that differ only in extras are one and the same.
    PendingIntent contentIntent = PendingIntent.getActivity(context, id,
        activityIntent, 0);
    Notification notification = new Notification(R.drawable.seregon, message,
        when);
    notification.setLatestEventInfo(context, title, message, contentIntent);
    notificationManager.notify(id, notification);
  }

  /**
   * Cancels only the entries marked persistent and keeps every entry in the list.
   */
  public final void cancelAll() {
    for (int i = 0; i < notifications.size(); i++) {
      NotificationEntry ne = (NotificationEntry) notifications.elementAt(i);
      if (ne.isPersistent()) {
        cancelNotificationId(ne.getId());
      }
    }
  }

  /**
   * Cancels every recorded notification except the software-update tag, then drops the list and
   * the singleton. The next getInstance therefore starts afresh with the counter back at 2000.
   */
  public final void destroy() {
    for (int i = 0; i < notifications.size(); i++) {
      NotificationEntry ne = (NotificationEntry) notifications.elementAt(i);
      if (!ne.getTag().equals("SEREGON_SOFTWARE_UPDATE")) {
        cancelNotificationId(ne.getId());
      }
    }
    notifications = null;
    instance = null;
  }
}
