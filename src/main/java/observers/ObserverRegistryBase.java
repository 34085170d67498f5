/*
 * Collects tables whose schema version is 1, 2 or 3 into a per-instance list. Construction scans
 * every table of every project entry in MapApp.project. Tables that appear later join through
 * addObserver once the singleton exists.
 */
package observers;

import app.MapApp;
import app.database.AppData;
import app.database.DataTable;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ObserverRegistryBase {
    protected static ObserverRegistry instance = null;
    private Vector observers = new Vector();

    protected ObserverRegistryBase() {
        // Runs inside the base constructor, so the scan finishes before the static instance field
        // is assigned.
        loadObservers();
    }

    private void loadObservers() {
        Enumeration localEnumeration1 = MapApp.project.getProjectEnumeration();
        while (localEnumeration1.hasMoreElements()) {
            AppData localAppData = (AppData) localEnumeration1.nextElement();
            Enumeration localEnumeration2 = localAppData.tables.elements();
            while (localEnumeration2.hasMoreElements()) {
                DataTable dataTable = (DataTable) localEnumeration2.nextElement();
                addIfEligible(dataTable);
            }
        }
    }

    public static void addObserver(DataTable dataTable) {
        // Before the singleton exists, the table is not recorded.
        if (instance != null) {
            instance.addIfEligible(dataTable);
        }
    }

    protected final void addIfEligible(DataTable dataTable) {
        // Versions 1 to 3 share one body and other versions fall through untouched. The contains
        // check keeps each table listed only once.
        switch (dataTable.getSchema().getSchemaVersion()) {
            case 1:
            case 2:
            case 3:
                if (!observers.contains(dataTable)) {
                    observers.addElement(dataTable);
                }
        }
    }
}
