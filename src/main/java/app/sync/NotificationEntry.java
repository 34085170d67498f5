/*
 * Holds one posted notification: its full tag including any suffix, its id, and whether cancelAll
 * should cancel it; nothing changes after construction.
 */
package app.sync;

final class NotificationEntry {
  private String tag;
  private int id;
  private boolean persistent;

  NotificationEntry(String tag, int id, boolean persistent) {
    this.tag = tag;
    this.id = id;
    this.persistent = persistent;
  }

  final String getTag() {
    return tag;
  }

  final boolean isPersistent() {
    return persistent;
  }

  final int getId() {
    return id;
  }
}
