/*
 * Runs on the UI thread and appends one row per fix to the tracker's table. It takes the next key
 * and adds the row, then sets the time, the message and each coordinate or motion field that is
 * not NaN. Last, it notifies listeners with the table name and the row key. Any exception is
 * logged and sent, not rethrown.
 */
package app.gps;

import app.database.Row;
import app.log.AppLogger;
import listeners.ListenerRegistry;

final class GpsTableUpdater implements Runnable {
  private GpsTracker tracker;
  private GpsLocation location;

  GpsTableUpdater(GpsTracker tracker, GpsLocation location) {
    this.tracker = tracker;
    this.location = location;
  }

  @Override
  public final void run() {
    try {
      String tableName = tracker.database.getTableName();
      String rid = tracker.database.nextNewKey();
      // The row is added before its fields are set, so a failure midway leaves it in the table
      // with only the fields set so far.
      Row row = tracker.database.copyRow(null, rid);
      tracker.database.addRow(row, rid);
      String fieldName = tableName + ".GpsTime";
      row.setFieldAndNotify(fieldName, Long.toString(location.time), true);
      if(!Double.isNaN(location.latitude)) {
        row.setFieldAndNotify(tableName + ".Lat", Double.toString(location.latitude), true);
      }
      if(!Double.isNaN(location.longitude)) {
        row.setFieldAndNotify(tableName + ".Lng", Double.toString(location.longitude), true);
      }
      if(!Double.isNaN(location.accuracy)) {
        row.setFieldAndNotify(tableName + ".Accuracy", Float.toString(location.accuracy), true);
      }
      if(!Double.isNaN(location.course)) {
        row.setFieldAndNotify(tableName + ".Course", Float.toString(location.course), true);
      }
      if(!Double.isNaN(location.speed)) {
        row.setFieldAndNotify(tableName + ".Speed", Float.toString(location.speed), true);
      }
      row.setFieldAndNotify(tableName + ".Msg", location.message, true);
      ListenerRegistry.notifyChange(tracker.database.getTableName(), row.getPkValue());
    }
    catch(Exception ex) {
      AppLogger.logAndSend("error updating gps table " + ex.getMessage());
    }
  }

}
