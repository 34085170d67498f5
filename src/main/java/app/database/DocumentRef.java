package app.database;

import app.expr.Registry;
import app.form.Timer2;
import app.sync.SynchQueue;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A DocumentRef is a thin wrapper of a WeakReference
 * to an application data.
 */
public final class DocumentRef extends WeakReference {
    /**
     * Every method dereferences get() directly, so the AppData must still be reachable when
     * called. get() returns null once it has been collected.
     */
    public DocumentRef(AppData appData) {
        super(appData);
    }

    public final Registry getModel() {
        return (((AppData) get()).globalScript);
    }

    /**
     * Schedules the specified script code.
     */
    public final void schedule(String script) {
        AppData appData = (AppData) get();
        // The queue gets a new weak reference, so a scheduled script does not keep the AppData
        // alive.
        SynchQueue.getInstance().scheduleWithText(script, new DocumentRef(appData), null);
    }

    /**
     * Schedules the specified script code with a delay.
     *
     * @param script script code to execute
     * @param wait   delay time
     */
    public final void scheduleWithDelay(String script, int wait) {
        AppData appData = (AppData) get();
        SynchQueue.getInstance().scheduleInSeconds(script, new DocumentRef(appData), wait);
    }


    public final DataTable findItem(String resourceId) {
        return (((AppData) get()).getTable(resourceId));
    }


    public final app.form.Application getConfig() {
        return (((AppData) get()).config);
    }


    public final WeakScriptable getInfo() {
        AppData appData = (AppData) get();
        return (AppInstance.open(appData.name));
    }


    public final Timer2 loadItem(String resourceId) throws Exception {
        AppData appData = (AppData) get();
        return (appData.findRule(resourceId));
    }


    public final String getName() {
        AppData appData = (AppData) get();
        return (appData.name);
    }

    /**
     * Returns, for each table, its sync rule for this network when the rule's definition is
     * allowed to be reused (on by default). The result is sorted with PriorityComparator, and no match gives an empty array.
     */
    public final SyncRule[] getMatchingRows(String network) {
        AppData appData = (AppData) get();

        Vector v = new Vector();
        Enumeration e = appData.tables.elements();
        while (e.hasMoreElements()) {
            DataTable t = (DataTable) e.nextElement();
            SyncRule r = t.getSchema().lookupColumnSpec(network);
            if ((r != null) && (r.definition.isAllowReuse())) {
                v.addElement(r);
            }

        } //while

        Object[] arr = new Object[v.size()];
        v.copyInto(arr);
        PriorityComparator c = new PriorityComparator();
        SyncRule.sortPairs(arr, arr.length, null, c);


        SyncRule[] rules = new SyncRule[arr.length];
        for (int i = 0; i < arr.length; i++) {
            SyncRule r = (SyncRule) arr[i];
            rules[i] = r;
        }

        return (rules);
    }

    /**
     * Dirty state is stored in the loaded field, and nothing here sets it back to false.
     */
    public final void markDirty() {
        AppData appData = (AppData) get();
        appData.loaded = true;
    }


    public final boolean isDirty() {
        AppData appData = (AppData) get();
        return (appData.loaded);
    }

} //class
