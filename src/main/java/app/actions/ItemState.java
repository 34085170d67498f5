/*
 * Mutable context that carries a form, row, menu, host, view and display attributes for one item
 * evaluation. The full constructor derives the session from the scriptable's form, and leaves it
 * null when no scriptable is given. The default constructor leaves every reference null and every
 * flag false. Several fields are package-private, so code in this package, such as the visibility
 * check, reads theme and listener directly.
 */
package app.actions;

import app.combo.MenuHost;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Row;
import app.database.WeakScriptable;
import app.filter.DataForm;
import app.filter.GridRow;
import app.listener.DataHost;
import app.listener.ViewHost;
import app.sync.SyncChanges;

public final class ItemState {
    private DataTable icon;
    DataForm user;
    Row theme;
    private DataHost host;
    WeakScriptable context;
    MenuHost listener;
    ViewHost view;
    DocumentRef session;
    private SyncChanges font;
    private String tooltip;
    private StringBuffer buffer;
    private String label;
    /**
     * The visibility check sets this to false before it runs a script on the state.
     */
    private boolean visible;
    private boolean focusable;
    /**
     * Disposed and finished only ever change one way: the mark methods set them true, and nothing
     * here clears them.
     */
    private boolean disposed = false;
    private boolean finished = false;

    public ItemState() {}

    public ItemState(DataForm dataForm, Row row, WeakScriptable inRels, MenuHost listener, DataHost host) {
        user = dataForm;
        // Session is assigned only here, so it keeps the form returned at construction, and
        // setUser does not change it.
        session = inRels==null?null:inRels.getForm();
        theme = row;
        context = inRels;
        this.listener = listener;
        this.host = host;
    }

    public final DocumentRef getSession() {
        return session;
    }

    /**
     * Theme is the row that visibility conditions read fields from when the menu supplies no
     * value.
     */
    public final void setTheme(Row row) {
        theme = row;
    }

    public final void setIcon(DataTable dt) {
        icon = dt;
    }

    public final void setFont(SyncChanges fnt) {
        font = fnt;
    }

    public final void setView(ViewHost ctrl) {
        view = ctrl;
    }

    public final void setUser(DataForm user) {
        this.user = user;
    }

    public final void setTooltip(String tip) {
        tooltip = tip;
    }

    public final void setBuffer(StringBuffer sb) {
        buffer = sb;
    }

    public final void setVisible(boolean vis) {
        visible = vis;
    }

    public final DataForm getUser() {
        return user;
    }

    public final ViewHost getView() {
        return view;
    }

    public final Row getTheme() {
        return theme;
    }

    public final DataHost getHost() {
        return host;
    }

    public final WeakScriptable getContext() {
        return context;
    }

    public final MenuHost getListener() {
        return listener;
    }

    /**
     * Derived on each call from the form's selected cell rather than stored, and null when no form
     * is set.
     */
    public final GridRow getStyle() {
        // style is current cell selected in datagrid
        return user!=null?user.getSelectedCell():null;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final SyncChanges getFont() {
        return font;
    }

    public final DataTable getIcon() {
        return icon;
    }

    public final String getTooltip() {
        return tooltip;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    public final StringBuffer getBuffer() {
        return buffer;
    }

    public final void markDisposed() {
        disposed = true;
    }

    public final boolean isDisposed() {
        return disposed;
    }

    public final String getLabel() {
        return label;
    }

    public final void markFinished() {
        finished = true;
    }

    public final boolean isFinished() {
        return finished;
    }
}
