/*
 * Detail grid form bound to a table of detail rows. The constructor takes the page's table from
 * the form scriptable. Failing that, it builds one from the parent form's detail binding,
 * configures columns from the table's key field and schema, and registers for string notifications
 * under the page name. onString rebinds the current row when the notified value equals its primary
 * key, then runs the view's section rules once, with a guard against reentry. setValue and reset
 * swap the table, and every path through setValue, onString and reset ends by scheduling a
 * refresh.
 */
package app.filter;

import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.combo.MenuHost;
import app.database.DataTable;
import app.database.NodeFactory;
import app.database.Row;
import app.database.TableDescriptor;
import app.database.WeakScriptable;
import app.form.Page;
import app.form.SectionList;
import app.listener.ViewHost;
import app.log.AppLogger;
import app.log.LicenseException;
import listeners.ListenerRegistry;
import listeners.StringListener;

/**
 * Form that houses detail mcmrw using the same row display mechanism
 */
public final class DetailGrid extends DataForm implements ViewHost, StringListener {

    /**
     * True only while the outermost onString call is running the section rules; it keeps nested
     * calls from running them again.
     */
    private boolean reentrant = false;

    private String gridKey;
    /**
     * Left at 0 when the table came from the form scriptable, and set to Page.DEFAULT_MODE when it
     * was built from the parent's binding; reset uses this to decide whether to rebuild.
     */
    private int sourceType;
    /**
     * Parent's connection name, set only on the parent-binding path; otherwise it stays null, and
     * getDescription returns it.
     */
    private String parentKey;

    private DetailGrid(Page page, WeakScriptable formScriptable,
            DataForm parent, MenuHost host) {
        super(formScriptable, host, page);

        gridKey = page.getName();
        database = formScriptable.getTable(page.getName());
        sourceType = 0;
        // No table of this name on the form, so the grid must be fed from a parent form's detail
        // binding.
        if (database == null) {

            // Without a parent the constructor logs and returns early: database stays null,
            // nothing is configured and no listener is registered.
            if (parent == null) {
                AppLogger.logAndSend("detail table and no parent " + "grid row " +
                        gridKey);
                return;
            }
            parentKey = parent.getConnectionName();
            database = NodeFactory.createNode(parent == null ? null :
                parent.getDataBinding(page.getName()), gridKey);
            sourceType = Page.DEFAULT_MODE;
        }

        // A licence failure while configuring is only logged, and the grid is still registered
        // below.
        try {
            configure(database.getPkField(), database.getSchema());
        } catch (LicenseException e) {
            AppLogger.logError("config detail grid", e);
        }

        // Registration uses the page name, the same key that getFilter returns.
        ListenerRegistry.addListener(this, gridKey);
    }

    public static DetailGrid create(Page page, WeakScriptable formScriptable,
            DataForm parent, MenuHost host) {
        return new DetailGrid(page, formScriptable, parent, host);
    }

    public final void onReset() {
    }

    public final void onChange(Row record, String connectionName, int context) {
        // A null connection name matches every grid, so it rebinds unconditionally.
        if (connectionName == null || connectionName.equals(getConnectionName())) {
            bindRow(record, false);
        }
    }

    public final void setValue(Object value) {

        DataTable rows = (DataTable)value;
        // A null value keeps the current table, but a refresh is still scheduled.
        if (rows != null) {
            super.setDatabase(rows);
        }
        scheduleRefresh();
    }

    public final void onString(String initParm) {
        // Rebinds only when a current row exists and its primary key equals the notified value; a
        // null value never rebinds.
        if (rowData != null && initParm != null &&
                initParm.equals(rowData.getPkValue())) {
            bindRow(rowData, false);
        }

        // outer is false for calls nested inside rule actions. These skip the rules but still
        // reach scheduleRefresh, and the finally block clears the flag even if a rule throws.
        boolean outer = !reentrant;
        try {
            if (outer) {
                reentrant = true;

                // Rules run only once a grid component exists and the view options supply
                // sections.
                if (grid != null) {

                    SectionList frms = viewOptions.getSections();
                    if (frms != null) {
                        ItemState context = new ItemState(this,
                                null, appContext, getOwnerHandler(), getOwner());
                        ActionExecutor.runRuleActions(null, null,
                                frms, context);
                    }
                }
            }
        } finally {
            if (outer) {
                reentrant = false;
            }
        }
        scheduleRefresh();
    }

    public final void setEditable(boolean editable) {
    }

    public final void refreshLayout() {
    }

    public final Object getValue() {
        return database;
    }

    public final void reset() {
        AppLogger.log("resetField");

        setRowData(null);

        // Only a table built from the parent's binding is rebuilt, from the current data source. A
        // table found on the form scriptable is kept as it is.
        if (sourceType == Page.DEFAULT_MODE) {
            super.setDatabase(NodeFactory.createNode(getDataSource(), gridKey));
        }
        // Runs the section rules without rebinding any row, and schedules a refresh.
        onString(null);
    }

    public final TableDescriptor getDataBinding(String connectionName) {
        // Detail bindings are resolved by the data source, which must be set before this is
        // called.
        return dataSource.getDetail(connectionName);
    }

    public final String getFilter() {
        return gridKey;
    }

    public final String getDescription() {
        return parentKey;
    }
}
