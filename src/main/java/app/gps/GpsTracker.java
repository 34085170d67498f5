/*
 * Keeps one tracker per instance id in a shared table, locked by synchronizing on it, and each
 * tracker owns a GpsThread locator. Id 0 writes to the project's initial page. A caller sets a
 * one-shot DataField writer; writeLocation posts the fix to it on the UI thread and clears the
 * writer. In gps mode 0, or for a non-zero id, it then stops and unregisters the tracker. start
 * and stop switch the project's offline flag and runStorageOp(9, ...) between TRUE and FALSE.
 */
package app.gps;

import app.MapApp;
import app.database.DataTable;
import app.field.DataField;
import app.log.AppLogger;
import app.support.GpsThread;

import java.util.Enumeration;
import java.util.Hashtable;

public final class GpsTracker {

  private static final Hashtable instances = new Hashtable();
  
  private GpsThread locator = null;
  private DataField writer = null;
  DataTable database = null;
  private int instanceId = 0;

  public static GpsTracker getInstance() {
    return getInstance(0);
  }
  
  /**
   * Creates and registers a tracker when the id has none, so repeated calls with one id return the
   * same tracker until stop removes it.
   */
  public static GpsTracker getInstance(int calleeId) {
    GpsTracker instance = accessInstance(calleeId, null, false);
    if(instance == null) {
      instance = new GpsTracker(calleeId);
      accessInstance(calleeId, instance, false);
    }
    return instance;
  }

  /**
   * The single locked entry point: a null update reads the entry for iid; otherwise it removes or
   * stores that key and returns update.
   */
  private static GpsTracker accessInstance(int iid, GpsTracker update, boolean remove) {
    synchronized(instances) {
      if(update != null) {
        if(remove) {
          instances.remove(new Integer(iid));
        }
        else {
          instances.put(iid, update);
        }
        return update;
      }
      else {
        return (GpsTracker) instances.get(iid);
      }
    }
  }

  /**
   * Stops every registered tracker; each stop also unregisters itself and clears the offline flag.
   */
  public static void stopAll() {
    synchronized(instances) {
      for(Enumeration k = instances.elements(); k.hasMoreElements(); ) {
        GpsTracker tracker = (GpsTracker) k.nextElement();
        tracker.stop();
      }
    }
  }

  public GpsTracker() {
    this(0);
  }

  private GpsTracker(int iid) {
    locator = new GpsThread(iid, this);
    instanceId = iid;
    // Only id 0 gets a table by default; other ids need setDatabase before sendLocation writes
    // anything.
    if(instanceId == 0) {
      database = MapApp.project.getInitialPage();
    }
  }

  public final void setDatabase(DataTable database) {
    if(locator != null) {
      this.database = database;
    }
  }

  public final void sendLocation(final GpsLocation location) {
    if(database != null) {
      MapApp.invokeOnUi(
          new GpsTableUpdater(this, location)
      );
    }
  }

  public final void writeLocation(final GpsLocation location, final String tag) {
    final DataField field = this.writer;
    if(field != null && location != null) {
      try {
        MapApp.invokeOnUi(new FieldWriteTask(field, location, tag));
        this.writer = null;
        if(MapApp.project.getGpsMode() == 0 || instanceId != 0) {
          GpsTracker tracker = accessInstance(instanceId, null, false);
          if(tracker != null) {
            tracker.stop();
          }
        }
      }
      catch(Exception ex) {
        AppLogger.logError("Error when setting field", ex);
      }
    }
  }

  public final void setWriter(DataField writer) {
    if(locator != null) {
      this.writer = writer;
    }
    locator.wakeUp();
  }

  public final void start() {
    if(!locator.isAlive()) {
      locator.start();
    }
    MapApp.project.setOffline(true);
    MapApp.runStorageOp(9, Boolean.TRUE);
  }

  /**
   * The finally block unregisters the tracker and restores the offline state even when stopping
   * the locator throws.
   */
  public final void stop() {
    try {
      if(locator != null) {
        if(locator.isAlive()) {
          locator.stopUpdates();
        }
      }
    }
    catch(Exception ex) {
      AppLogger.logError("Error in gps thread.", ex);
    }
    finally {
      accessInstance(instanceId, this, true);
      MapApp.project.setOffline(false);
      MapApp.runStorageOp(9, Boolean.FALSE);
    }
  }

  public final boolean isRunning() {
    return locator != null ? locator.isAlive() : false;
  }



}
