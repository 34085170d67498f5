/*
 * Runnable that passes a fix and a tag to a DataField's updateLocation; GpsTracker.writeLocation
 * posts it to the UI thread.
 */
package app.gps;

import app.field.DataField;

final class FieldWriteTask implements Runnable {
  private DataField writer;
  private GpsLocation location;
  private String tag;

  FieldWriteTask(DataField writer, GpsLocation location, String tag) {
    this.writer = writer;
    this.location = location;
    this.tag = tag;
  }

  @Override
  public final void run() {
    writer.updateLocation(location, tag);
  }

}
