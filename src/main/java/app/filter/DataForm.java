/*
 * A data-bound grid component that shows rows from a DataTable as an ItemBrowser of GridRows. In
 * orientation 0 it also shows a header row (CellList of GridCells). configure must run first: it
 * reads the Page layout, sets dataSource, fonts and widths, builds the column helpers and sort
 * state, and creates one DataBindScreen per navigation binding. Filter, sort and visibility
 * setters change the shared fields (filterValue, dateColumn, columnState, cells) and then call
 * scheduleRefresh. scheduleRefresh runs refreshData on the event thread, which queries the table,
 * sizes the columns and replaces the grid. m() computes the preferred size and the scrolling flag
 * that the paint override a(g) and updateScrollState read.
 */
package app.filter;

import app.MapApp;
import app.actions.ActionExecutor;
import app.actions.BaseCommand;
import app.actions.ItemState;
import app.combo.Dialog;
import app.combo.ItemList;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.combo.RowLayout;
import app.database.AppInstance;
import app.database.DataTable;
import app.database.Row;
import app.database.SyncRule;
import app.database.TableDescriptor;
import app.database.WeakScriptable;
import app.expr.ScriptRunner;
import app.expr.blob.BlobLoader;
import app.form.Action;
import app.form.ActionList;
import app.form.Binding;
import app.form.BindingList;
import app.form.ColorScheme;
import app.form.DisplayOptions;
import app.form.Element;
import app.form.ElementList;
import app.form.Page;
import app.form.ScriptInfo;
import app.form.TextStyle;
import app.image.base.AbstractImageField;
import app.listener.ByteArrayListener;
import app.listener.DataHost;
import app.listener.StringListener;
import app.log.AppLogger;
import app.log.LicenseException;
import app.screen.DataBindScreen;
import app.ui.BorderStyles;
import app.ui.DateFormatter;
import listeners.DataListener;

import com.sun.lwuit.f_2;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The listener methods each feed this grid: accept(byte[]) adds a row, accept(String) filters on
 * actionName, and a_/b_ record or clear the GridCell that clickHandler points at.
 */
public abstract class DataForm extends AbstractImageField implements DataListener, StringListener,
        ByteArrayListener, com.sun.lwuit.b.c_2 {

    /**
     * Sort state: keys holds column names at the slot given by each element's getBottomMargin,
     * with null padding, firstValues holds 1/0 from isVisible, and secondValues holds column type
     * codes; queryRows turns these into the arguments of the sort calls.
     */
    private RecentList columnState;
    /**
     * Menu actions from getValues and getExtraValues keyed by icon name; rebuilt on each configure
     * call.
     */
    private Hashtable fieldsByName;
    /**
     * Result of the last refreshData query, returned as-is by getRows.
     */
    private Row rows[];

    /**
     * Replaced by a new ItemBrowser on every refreshData and set to null by r(); null before the
     * first refresh, so selection methods fall back to pendingKey.
     */
    protected ItemBrowser grid;
    protected TableDescriptor dataSource;
    public DataTable database;

    /**
     * startDate and endDate are set only by setDateRange when the range is not empty, and cleared
     * by applyFilter; refreshData uses them only when both are non-null.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Selection key remembered while no grid exists; getCurrentRow and getCurrentKey read it in
     * that case.
     */
    private String pendingKey;
    /**
     * Column that accept(byte[]) writes the received bytes into.
     */
    private String blobColumn;
    /**
     * Header row; created only for orientation 0 and only once, in configure. Other orientations
     * leave it null, and the methods that use it check for null.
     */
    private CellList gridPanel;
    /**
     * Column the current filter applies to; both applyFilter and setDateRange set it, and
     * getFilterKey returns it.
     */
    private String dateColumn;
    /**
     * Name of the key column; ensureKeyColumn guarantees a matching element, and refreshData
     * compares that column's cell text with the previous selection.
     */
    private String formName;
    /**
     * Header font chosen in configure; defaultWidth is derived from it.
     */
    private com.sun.lwuit.n font;

    /**
     * Style handed to each header cell; configure replaces it with the header style and then with
     * the footer style if one exists.
     */
    private ColorScheme palette = new ColorScheme("BLACK", "LIGHTGRAY", "DARKGRAY", "LIGHTGREEN");
    /**
     * Style for the rows, also used to colour the line drawn in a(g).
     */
    private ColorScheme colorScheme = new ColorScheme();
    /**
     * One helper per page element, at the same index as the element; empty until configure builds
     * it.
     */
    private BrowserHelper[] cells = new BrowserHelper[0];
    /**
     * Header cell that most recently reached a_(); onSelect and handleClick let it add its filter
     * items first.
     */
    private GridCell clickHandler;
    private boolean sortAscending = true;
    private String filterColumn = null;

    /**
     * "%" means no filter: refreshData then sorts the whole table instead of searching.
     */
    private String filterValue = "%";

    /**
     * DataBindScreen per navigation binding name, filled in configure and emptied by
     * clearSubForms.
     */
    private Hashtable subForms = new Hashtable();
    protected WeakScriptable appContext;
    /**
     * Padding unit; setFieldInfo and the width computations add it twice, once for each side.
     */
    public static final int unitScale = BorderStyles.scaleValue(2);
    /**
     * Fallback column width: font.a() plus two unitScale, computed in configure before any column
     * is built.
     */
    private int defaultWidth;
    /**
     * Set in m() only when the grid is two-pane, not pinned and has a fixed row count; enables the
     * edge line in a(g) and updateScrollState.
     */
    private boolean scrolling = false;
    /**
     * Initial value from com.sun.lwuit.l.b().o(); onSizeChanged replaces it with its w argument.
     * refreshData and m() use it as their limit, and showPopup uses it to centre the dialog.
     */
    private int height = com.sun.lwuit.l.b().o();

    /**
     * Largest setFieldInfo result over columns with top margin 0; configure only raises it with
     * Math.max.
     */
    private int maxColumnWidth = 0;
    /**
     * Largest column width seen by the build methods, including top margin; it only grows and sets
     * the row item width.
     */
    private int maxCellWidth = 0;
    /**
     * Latched to true in refreshData once a required column with top margin 0 exists; after that
     * every refresh scans the rows for values in required columns.
     */
    private boolean hasRequiredColumn = false;

    /**
     * Reset at the start of each refreshData and summed from the laid-out column widths.
     */
    private int totalWidth = 0;
    /**
     * Width passed to each GridRow and used as the length of the line drawn in a(g); holds
     * totalWidth in vertical layout and the largest width plus height in horizontal layout.
     */
    private int contentWidth = 0;
    /**
     * Set in configure when any column has a non-zero top margin; it affects how refreshData pads
     * cells in two-pane mode.
     */
    private boolean hasHiddenColumns = false;
    private boolean hasWrapColumn = false;
    /**
     * Page size from the options; 0 makes m() fill the screen height instead of fitting a fixed
     * number of rows.
     */
    private int visibleRowCount = 0;
    /**
     * Result of the last paint comparison; updateScrollState calls ac() only when the next paint
     * would change it.
     */
    private boolean atEdge = false;
    /**
     * Column that accept(String) filters on.
     */
    private String actionName = null;


    protected DataForm(WeakScriptable appContext, MenuHost list, Page options) {
        super(list, options);
        // The four zero arguments passed to a and b on both styles (ai() and ah()) give the
        // selected and unselected states the same values.
        this.a(new RowLayout());
        this.appContext = appContext;
        this.o(false);
        com.sun.lwuit.g.d unselectedStyle = this.ai();
        unselectedStyle.a(0, 0, 0, 0);
        unselectedStyle.b(0, 0, 0, 0);
        com.sun.lwuit.g.d selectedStyle = this.ah();
        selectedStyle.a(0, 0, 0, 0);
        selectedStyle.b(0, 0, 0, 0);
    }

    /**
     * Width of a column label: the element's left margin when it is non-zero, otherwise the
     * container text size plus two unitScale, otherwise defaultWidth. For example, with unitScale
     * 3 and a container size of 10, the result is 16.
     */
    private int setFieldInfo(final Element field) {
        int horizOffset;
        horizOffset = field.getLeftMargin();

        if (horizOffset == 0) {
            TextStyle fi = field.getContainer();
            if (fi != null) {
                horizOffset = fi.getSize() + unitScale * 2;
            } else {
                horizOffset = defaultWidth;
            }
        }
        return horizOffset;
    }

    /**
     * Linear search by caption that returns the first match or null; fieldName must be non-null
     * because equals is called on it.
     */
    private static Action findField(ActionList fields, String fieldName) {
        Action field;
        for (int i = 0; i < fields.getCount(); i++) {
            field = fields.getAction(i);
            if (fieldName.equals(field.getCaption())) {
                return field;
            }
        }
        return null;
    }

    /**
     * Actions with a null or empty icon name are skipped. A later action with the same name
     * replaces the earlier one, so extra values indexed after values win.
     */
    private void indexFields(ActionList fields) {
        if (fields != null) {
            for (int i = 0; i < fields.getCount(); i++) {
                Action field = fields.getAction(i);
                String key = field.getIconName();
                if (key != null && !key.equals("")) {
                    fieldsByName.put(key, field);
                }
            }
        }
    }

    /**
     * formName must already be set. The zero-width element is appended to the Page's own element
     * list, so it persists, and later calls find it instead of adding a second one.
     */
    private void ensureKeyColumn(ElementList header) {
        int kcol;
        boolean found = false;
        for (kcol = 0; kcol < header.getCount(); kcol++) {
            Element f = header.getElement(kcol);
            if (formName.equals(f.getName())) {
                found = true;
                break;
            }
        }
        if (!found) {
            Element keftColumn = new Element();
            keftColumn.setName(formName);
            keftColumn.setWidth("0");
            //add the key column with zero width
            header.addElement(keftColumn);
        }
    }

    /**
     * Builds the header cells, the column helpers and the sort state for orientation 0. It runs
     * from configure and again from setColumnVisible.
     */
    private void buildColumns(Page options, String formName) {
        this.formName = formName;
        Vector fields = new Vector();

        Vector rowValues = new Vector();
        Vector extraVals = new Vector();
        ElementList header = options.getElements();
        // The key column is guaranteed before cells is sized, so the helper array and the header
        // include it.
        ensureKeyColumn(header);

        // The three display flags all follow isPrintable; the same DisplayOptions instance becomes
        // both actions of every element.
        DisplayOptions formOps = new DisplayOptions();
        if (options.isPrintable()) {
            formOps.setAutoSave(true);
            formOps.setCompact(true);
            formOps.setShowIcons(true);
        } else {
            formOps.setAutoSave(false);
            formOps.setCompact(false);
            formOps.setShowIcons(false);
        }
        // Header cells use the form font unless a footer format supplies its own.
        com.sun.lwuit.n rowFont = this.font;
        if (options.getFooterFormat() != null) {
            rowFont = options.getFooterFormat().buildStyle().getFont();
        }
        // Each old header cell gets j(0), then the panel gets q() and its cells vector is emptied,
        // so a rebuild starts from an empty header.
        int count = this.gridPanel.aB();
        for (int i = 0; i < count; i++) {
            this.gridPanel.getCell(i).j(0);
        }
        this.gridPanel.q();
        this.gridPanel.cells.removeAllElements();
        this.cells = new BrowserHelper[header.getCount()];

        for (int j = 0; j < header.getCount(); j++) {
            Element rowField = header.getElement(j);
            // The top margin is added to the label width before the result is compared with
            // maxCellWidth.
            int colWidth = setFieldInfo(rowField) + rowField.getTopMargin();
            if (colWidth > maxCellWidth) {
                maxCellWidth = colWidth;
            }
            String title = rowField.getLocalizedTitle();

            rowField.setPrimaryAction(formOps);
            rowField.setSecondaryAction(formOps);
            BrowserHelper bh = new BrowserHelper(rowField);
            bh.scaleOverride = this.dataSource.getColumnTypeByName(rowField.getName());
            this.cells[j] = bh;
            this.cells[j].hasSource = rowField.isEnabled();

            GridCell cell = new GridCell(this, title, rowField.hasValues(), rowFont, rowField);
            cell.setOwner(this);
            cell.setStyle(this.palette);
            // The form hears the cell's focus, so a tap on it runs the column's menu (clickHandler).
            cell.a(this);

            // Only unnamed columns keep this hidden state; for named columns the call to
            // setCellVisible(isEnabled) below overrides it.
            if (rowField.getTopMargin() != 0) {
                cell.setCellVisible(false);
            }

            if (rowField.getName() != null) {
                String columnName = rowField.getName();
                // A non-zero bottom margin is the column's sort slot. When the slot exceeds the
                // vector size, all three vectors grow to slot+1 with nulls, and insertElementAt
                // then shifts later entries. For example, a first column with slot 2 gives [null,
                // null, name, null].
                if (rowField.getBottomMargin() != 0) {
                    if (rowField.getBottomMargin() > extraVals.size()) {
                        extraVals.setSize(rowField.getBottomMargin() + 1);
                        rowValues.setSize(rowField.getBottomMargin() + 1);
                        fields.setSize(rowField.getBottomMargin() + 1);
                    }
                    fields.insertElementAt(columnName, rowField.getBottomMargin());
                    boolean b = rowField.isVisible();
                    if (b) {
                        rowValues.insertElementAt(new Integer(1), rowField.getBottomMargin());
                    } else {
                        rowValues.insertElementAt(new Integer(0), rowField.getBottomMargin());
                    }
                    extraVals.insertElementAt(new Integer(this.dataSource.getColumnTypeByName(rowField.getName())),
                            rowField.getBottomMargin());
                    // Only the column in sort slot 1 gets the first setToggle argument as true.
                    if (rowField.getBottomMargin() == 1) {
                        cell.setToggle(true, rowField.isVisible());
                    } else {
                        cell.setToggle(false, rowField.isVisible());
                    }
                }
                cell.setLabel(columnName);
                cell.setCellVisible(rowField.isEnabled());
            }
            // Every cell is kept in the cells vector so indexes match the helper array, but only
            // visible cells are passed to f.
            this.gridPanel.cells.add(cell);
            if (cell.isCellVisible()) {
                this.gridPanel.f(cell);
            }
        }
        // The sort state is replaced, which drops any toggles made through setChecked.
        this.columnState = new RecentList(fields, rowValues, extraVals);
    }

    /**
     * Builds the three sort arrays and runs the sort. A null argument sorts the whole table;
     * otherwise the given rows are reordered.
     */
    private Row[] queryRows(Row[] defaultValue) {
        Row[] rq;
        String[] visibleCols = new String[3];
        int pos = 0;
        Enumeration e = this.columnState.keys.elements();
        // Null or empty keys do not advance pos, so names are packed from index 0. For example,
        // keys [null, null, "a", null] give visibleCols[0] = "a".
        while (e.hasMoreElements()) {
            String c = (String) e.nextElement();
            if (c != null && !c.equals("")) {
                visibleCols[pos] = c;
            } else {
                pos--;
            }
            pos++;
        }
        int[] notNulls = new int[3];
        RecentList state = this.columnState;
        int[] types = SyncRule.toIntArray(state.firstValues);
        // The flags and type codes are copied by their original vector index into fixed
        // three-element arrays, and unused entries stay 0.
        for (int c = 0; c < state.firstValues.size(); c++) {
            notNulls[c] = types[c];
        }
        int[] ascending = new int[3];
        state = this.columnState;
        types = SyncRule.toIntArray(state.secondValues);
        for (int c = 0; c < state.secondValues.size(); c++) {
            ascending[c] = types[c];
        }

        if (defaultValue == null) {
            rq = this.database.sortAllRows(visibleCols, notNulls, ascending);
        } else {
            rq = this.database.sortRows(defaultValue, visibleCols, notNulls, ascending);
        }
        return rq;
    }

    /**
     * The same sort-slot logic as buildColumns, but for orientations without a header row: it
     * creates only the helpers and the sort state. Here unitScale*2 is added before the comparison
     * with maxCellWidth.
     */
    private void buildColumnsLite(Page options, String formName) {
        this.formName = formName;
        Vector visibleCols = new Vector();
        Vector notNulls = new Vector();
        Vector ascending = new Vector();

        ElementList fields = options.getElements();
        ensureKeyColumn(fields);
        this.cells = new BrowserHelper[fields.getCount()];
        for (int d = 0; d < fields.getCount(); d++) {
            Element field = fields.getElement(d);
            if (field.getName() != null) {
                String columnName = field.getName();
                if (field.getBottomMargin() != 0) {
                    if (field.getBottomMargin() > notNulls.size()) {
                        notNulls.setSize(field.getBottomMargin() + 1);
                        visibleCols.setSize(field.getBottomMargin() + 1);
                        ascending.setSize(field.getBottomMargin() + 1);
                    }
                    visibleCols.insertElementAt(columnName, field.getBottomMargin());
                    boolean b = field.isVisible();
                    if (b) {
                        // Autoboxing stores Integer objects, so queryRows can read these like the
                        // vectors built in buildColumns.
                        notNulls.insertElementAt(1, field.getBottomMargin());
                    } else {
                        notNulls.insertElementAt(0, field.getBottomMargin());
                    }
                    ascending.insertElementAt(this.dataSource.getColumnTypeByName(field.getName()),
                            field.getBottomMargin());
                }
            }
            int colWidth = setFieldInfo(field) + field.getTopMargin();
            if (colWidth + unitScale * 2 > maxCellWidth) {
                maxCellWidth = colWidth + unitScale * 2;
            }
            BrowserHelper bh = new BrowserHelper(field);
            bh.scaleOverride = this.dataSource.getColumnTypeByName(field.getName());
            this.cells[d] = bh;
            this.cells[d].hasSource = field.isEnabled();
        }
        this.columnState = new RecentList(visibleCols, notNulls, ascending);
    }

    /**
     * Runs on the event thread through scheduleRefresh: it queries the rows, sizes the header and
     * columns, replaces the grid with new GridRows, restores focus and selection, then notifies
     * the callback.
     */
    final void refreshData() {
        TableDescriptor rs = this.database.getSchema();
        Row[] rq;
        // With no filter the whole table is sorted by the sort state, and rows keeps that result.
        if (this.filterValue.equals("%")) {
            rq = rows = queryRows(null);
        } else {
            // A date range takes priority over the text filter when both dates are set; dateColumn
            // is passed as both the range column and the last argument.
            if (this.startDate != null && this.endDate != null) {
                rq = this.database.rowsInDateRange(this.dateColumn,
                        this.startDate, this.endDate, this.dateColumn);
            } else {
                // The first sort key, which may be null padding, is passed as the search's
                // ordering column together with sortAscending.
                String lastKey = null;
                if (this.columnState.keys.size() > 0) {
                    lastKey = (String) this.columnState.keys.firstElement();
                }
                rq = this.database.searchRows(this.dateColumn, this.filterValue, this.filterColumn, lastKey,
                        sortAscending);
            }
            // An empty search result or an empty sort state keeps the search order; otherwise the
            // found rows are sorted again by queryRows.
            if (rq.length == 0 || this.columnState.keys.size() == 0) {
                rq = rows = rq;
            } else {
                rq = rows = queryRows(rq);
            }
        }
        // Any layout exception is logged and shown through ErrorMessageRunner on the UI thread;
        // the old grid may then stay partly torn down.
        try {
            String selected = null;
            if (grid != null) {
                // The selected name is read before the grid is replaced so that the matching row
                // can be selected again further down.
                selected = grid.getSelectedName();
            }
            ItemBrowser selectedItem;
            Row r;
            Element f;
            BrowserHelper bh;
            int gfWidth;
            CellList sfield;
            ActionList annuals;
            ElementList fields;
            boolean twoPane = this.viewOptions.isScrollable();
            int heightLimit = this.height;

            int sizeLimit;
            Element columns;
            fields = this.viewOptions.getElements();
            totalWidth = 0;
            // computeWidth returning 0 means no width is configured, so the limit becomes height
            // minus com.sun.lwuit.g.e.a().b().a().
            sizeLimit = this.viewOptions.computeWidth(heightLimit);
            if (sizeLimit == 0) {
                sizeLimit = heightLimit - com.sun.lwuit.g.e.a().b().a();
            }
            for (int j = 0; j < fields.getCount(); j++) {
                columns = fields.getElement(j);
                // cacheable is reused here: it is cleared for every column and set below only when
                // a required column has a value in some row.
                this.cells[j].cacheable = false;

                if (columns.getTopMargin() == 0 && !this.hasRequiredColumn && columns.isRequired()) {
                    this.hasRequiredColumn = true;
                }
            }
            boolean horizontal = this.viewOptions.getOrientation() == Page.HORIZONTAL ? true : false;
            int gfHeight = 0;

            int needPack = 0;
            if (!horizontal) {
                if (this.hasRequiredColumn) {
                    for (int d = 0; d < rq.length; d++) {
                        r = rq[d];
                        for (int c = 0; c < this.cells.length; c++) {
                            bh = this.cells[c];
                            // A required column counts as filled once any row has a non-null field
                            // at its url.
                            if (bh.page.isRequired() && !bh.cacheable && r.getField(bh.url) != null) {
                                bh.cacheable = true;
                            }
                        }
                    }
                }

                gfWidth = 0;
                // Header labels, used to skip helpers whose column has no header cell.
                String[] storedCols = new String[this.gridPanel.cells.size()];
                for (int c = 0; c < this.gridPanel.cells.size(); c++) {
                    GridCell holder = (GridCell) this.gridPanel.cells.elementAt(c);
                    storedCols[c] = holder.getLabel();
                }
                for (int c = 0; c < this.cells.length; c++) {
                    bh = this.cells[c];
                    f = bh.page;
                    boolean add = true;

                    for (int i = 0; i < storedCols.length; i++) {
                        if (f.getName().equals(storedCols[i])) {
                            add = false;
                            break;
                        }
                    }
                    // only columns present in the header row are laid out
                    if (add) {
                        continue;
                    }
                    // Required columns with no values are hidden and lose hasSource; other columns
                    // are shown. Fixed widths add to gfWidth, and percent widths add to gfHeight,
                    // which here is the sum of the percent widths. markDirty runs at most once.
                    if (f.getTopMargin() == 0) {


                        if (bh.page.isRequired() && !bh.cacheable) {
                            bh.hasSource = false;
                            if (this.gridPanel.getCell(c).isCellVisible()) {
                                this.gridPanel.getCell(c).setCellVisible(false);
                                if (!this.gridPanel.isDirty()) {
                                    this.gridPanel.markDirty();
                                }
                            }
                        } else {
                            if (!this.gridPanel.getCell(c).isCellVisible()) {
                                this.gridPanel.getCell(c).setCellVisible(true);
                                if (!this.gridPanel.isDirty()) {
                                    this.gridPanel.markDirty();
                                }
                            }
                            if (f.getWidthUnit() != '%') {
                                gfWidth += f.getWidth();
                            } else {
                                gfHeight += f.getWidth();
                            }
                        }
                    } else {
                        bh.hasSource = true;
                    }
                }
                // The fixed-width sum is raised to the available width. For example, columns of 60
                // and 90 with sizeLimit 240 give gfWidth 240.
                if (gfWidth <= sizeLimit) {
                    gfWidth = sizeLimit;
                }
                // When percent widths sum to exactly 100, the base becomes the full limit minus
                // com.sun.lwuit.g.e.a().b().a(), overriding the step above.
                if (gfHeight == 100) {
                    gfWidth = heightLimit - com.sun.lwuit.g.e.a().b().a();
                }

                int gfOffset = 0;
                if (this.cells.length > 0) {
                    // Extra width per header cell: the measure from cell 0 plus padding on both
                    // sides.
                    gfOffset = this.gridPanel.getCell(0).u_().k().a() + GridCell.padding * 2;
                }

                BrowserHelper thisCell;
                BrowserHelper prevCell = null;

                for (int c = 0; c < this.cells.length; c++) {

                    thisCell = this.cells[c];
                    f = thisCell.page;
                    boolean add = true;

                    for (int i = 0; i < storedCols.length; i++) {
                        if (f.getName().equals(storedCols[i])) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        continue;
                    }
                    // Percent widths scale against gfWidth; for example, 25% of 240 gives 60.
                    if (f.getWidthUnit() == '%') {
                        thisCell.widthOverride = f.getWidth() * gfWidth / 100;
                    } else {
                        thisCell.widthOverride = f.getWidth();
                    }
                    // Percent heights also scale against gfWidth. When the previous column is
                    // percent-wide and its width plus height percentages equal this height, this
                    // column takes the previous computed height plus width so the two line up. For
                    // example, 30% plus 20% matches 50%.
                    if (f.getHeightUnit() == '%') {
                        boolean spanner = false;
                        if (c > 0 && prevCell != null) {
                            Element pcf = prevCell.page;
                            if (pcf.getWidthUnit() == '%') {
                                if (pcf.getWidth() + pcf.getHeight() == f.getHeight()) {
                                    thisCell.heightOverride = prevCell.getHeight() + prevCell.getWidth();
                                    spanner = true;
                                }
                            }
                        }
                        if (!spanner) {
                            thisCell.heightOverride = f.getHeight() * gfWidth / 100;
                        }
                    } else {
                        thisCell.heightOverride = f.getHeight();
                    }

                    // Only shown columns with top margin 0 count toward totalWidth; any of them
                    // with a left margin switches needPack on, which limits the two-pane padding
                    // later.
                    if (f.getTopMargin() == 0 && thisCell.hasSource) {
                        totalWidth += thisCell.getWidth();
                        if (f.getLeftMargin() != 0) {
                            needPack = 1;
                        }
                    }

                    sfield = this.gridPanel;
                    annuals = f.getAlternateValues();
                    ActionList wives = f.getValueList();

                    int padding = gfOffset;
                    // In two-pane mode a column with alternate or value lists gets padding
                    // adjusted by BorderStyles.adjustWidth.
                    if (twoPane && (annuals != null && annuals.getCount() > 0
                            ||
                            wives != null && wives.getCount() > 0)) {
                        padding = BorderStyles.adjustWidth(BorderStyles.defaultSize, gfOffset);
                    }
                    GridCell unit = sfield.getCell(c);
                    // Hidden header cells keep their old size; visible ones get a new
                    // com.sun.lwuit.c.a_2 built from the column width and the padding.
                    if (unit.isCellVisible()) {
                        unit.a(new com.sun.lwuit.c.a_2(thisCell.getWidth(), padding));
                    }
                    prevCell = this.cells[c];

                }
            } else { //horizontal
                // The horizontal layout has no header sizing and uses the whole available width as
                // the base.
                needPack = 0;
                gfWidth = sizeLimit;
            }
            // The old grid gets refreshItems and is passed to the form's d() before it is
            // replaced.
            if (this.grid != null) {
                this.grid.refreshItems();
                com.sun.lwuit.o form = this.ab();
                if (form != null) {
                    form.d((com.sun.lwuit.a.a_2) this.grid);
                }
            }

            // When aa() is false and the form's bg() is a header cell, its label is kept so that
            // aj() can be called on the same column after the rebuild.
            boolean forwarding = this.aa();
            String selectedName = null;
            if (!forwarding) {
                Object obj = null;
                if (this.ab() != null) {
                    obj = this.ab().bg();
                    if (obj instanceof GridCell) {
                        selectedName = ((GridCell) obj).getLabel();
                    }
                }
            }
            int itemWidth = maxColumnWidth;

            if (twoPane) {
                itemWidth = BorderStyles.adjustWidth(BorderStyles.defaultSize, maxColumnWidth);
            }
            ItemBrowser selectedItem2;
            // Each column's size is computed as in the vertical branch; gfHeight ends as the
            // largest width plus height. The item count is the row count divided by getColumns(),
            // rounded up, with a minimum of 1. For example, 7 rows at 3 per row give 3.
            if (horizontal) {
                BrowserHelper prevCell = null;
                int gf = 0;
                while (gf < cells.length) {
                    f = cells[gf].page;
                    int width = f.getWidth();
                    if (f.getWidthUnit() == '%') {
                        width = f.getWidth() * gfWidth / 100;
                    }
                    int height = f.getHeight();
                    if (f.getHeightUnit() == '%') {

                        boolean spanner = false;
                        if (gf > 0 && prevCell != null) {
                            Element pcf = prevCell.page;
                            if (pcf.getWidthUnit() == '%') {
                                if (pcf.getWidth() + pcf.getHeight() == f.getHeight()) {
                                    height = prevCell.getHeight() + prevCell.getWidth();
                                    spanner = true;
                                }
                            }
                        }
                        if (!spanner) {
                            height = f.getHeight() * gfWidth / 100;
                        }
                    }
                    totalWidth += width + height;
                    int honumfields;
                    cells[gf].widthOverride = width;
                    cells[gf].heightOverride = height;
                    honumfields = height + width;
                    if (honumfields <= gfHeight) {
                        honumfields = gfHeight;
                    }
                    prevCell = cells[gf];
                    gfHeight = honumfields;
                    gf++;
                }
                int honumrows = this.viewOptions.getColumns();//how many units per row
                int honumfields = rq.length;
                int floor;
                floor = honumfields / honumrows;
                if (honumfields % honumrows != 0) {
                    floor++;
                }
                int pages = Math.max(1, floor);
                selectedItem2 = new ItemBrowser(pages,
                        honumrows, this.maxCellWidth);
                contentWidth = gfHeight;
                itemWidth = maxCellWidth;
            } else {
                // Vertical layout: one item per row and at least one item, so the placeholder row
                // fits when there are no rows.
                int count = Math.max(1, rq.length);
                if (rq.length > 0) {
                    selectedItem2 = new ItemBrowser(count, 1, maxCellWidth);
                } else {
                    selectedItem2 = new ItemBrowser(count, 1, itemWidth);
                }
                contentWidth = totalWidth;
            }

            // Each item of the old grid gets j(0) and unbind() before the field is reassigned, so
            // the old rows let go of their data.
            if (this.grid != null) {
                grid.j(0);
                int count = grid.aB();
                for (int i = 0; i < count; i++) {
                    grid.getItem(i).j(0);
                    grid.getItem(i).unbind();
                }
            }
            this.grid = selectedItem2;
            // Stays -1 unless the previous selection is found again or the placeholder row is
            // added.
            int idx = -1;


            if (rq.length > 0) {
                for (int d = 0; d < rq.length; d++) {
                    r = rq[d];
                    int colWidth = itemWidth;
                    if (horizontal && twoPane) {
                        colWidth = BorderStyles.adjustWidth(BorderStyles.defaultSize, colWidth);
                    }
                    GridRow gr = new GridRow(d, this.grid, this.colorScheme, r, horizontal, this.maxCellWidth,
                            colWidth, this.contentWidth);

                    // Only enabled columns get cells. In two-pane mode the minimum width is padded
                    // unless wrap columns exist (needPack), and the label width is padded only
                    // when there are neither hidden nor wrap columns.
                    for (int c = 0; c < this.cells.length; c++) {
                        bh = this.cells[c];
                        if (bh.page.isEnabled()) {
                            int labelWidth;
                            labelWidth = setFieldInfo(bh.page);
                            int minimumHC;
                            if (twoPane) {
                                minimumHC = labelWidth;
                                if (horizontal) {
                                    if (needPack == 0 && !hasHiddenColumns) {
                                        minimumHC = BorderStyles.adjustWidth(BorderStyles.defaultSize, minimumHC);
                                    }
                                } else if (needPack == 0) {
                                    minimumHC = BorderStyles.adjustWidth(BorderStyles.defaultSize, minimumHC);
                                }
                                if (!hasHiddenColumns && !hasWrapColumn) {
                                    labelWidth = BorderStyles.adjustWidth(BorderStyles.defaultSize, labelWidth);
                                }
                            } else {
                                minimumHC = labelWidth;
                            }
                            String intNodes = bh.page.getName();
                            // Cells span several lines in horizontal layout and for columns with a
                            // top margin.
                            boolean multiline = (horizontal || bh.page.getTopMargin() != 0);
                            ListCell panel = gr.createCell(font, cells[c], r, multiline,
                                    labelWidth, minimumHC);
                            ListCell parentpanel = panel;
                            // The key column's text identifies the row; a match with the earlier
                            // selection records this row's index.
                            if (formName.equals(intNodes)) {
                                if (panel.getText().equals(selected)) {
                                    idx = d;
                                }
                            }
                            // The last argument tells the row whether this column's name equals
                            // the schema name.
                            gr.addCell(parentpanel, panel.getDescriptor().page.getTopMargin(),
                                    intNodes.equals(rs.getName()));
                            // The row's extent grows to the widest cell's preferred width.
                            if (gr.getMaxExtent() < parentpanel.getPreferredWidth()) {
                                gr.setMaxExtent(parentpanel.getPreferredWidth());
                            }
                        }
                    }
                    this.grid.addItem(gr);
                }
            } else {
                // With no rows a single placeholder row with a null Row is added and selected.
                selectedItem = this.grid;
                int emptyWidth = horizontal ? maxCellWidth : BorderStyles.adjustWidth(BorderStyles.defaultSize, maxColumnWidth);
                GridRow gr = new GridRow(0, selectedItem, this.colorScheme, null, horizontal, this.maxCellWidth,
                        emptyWidth, contentWidth);
                selectedItem.addItem(gr);
                idx = 0;
            }
            // S() is read from the header before q() and handed to the new grid through k()
            // afterwards; a value of 0 skips that call.
            int y = 0;
            if (this.gridPanel != null) {
                y = this.gridPanel.S();
            }
            this.q();
            if (this.gridPanel != null) {
                this.f(this.gridPanel);
            }
            this.f(this.grid);
            if (y != 0) {
                this.grid.k(y);
            }
            // When aa() was true, aj() is called on this component; otherwise it is called on the
            // remembered header cell, or on cell 0 when that label no longer exists.
            if (forwarding) {
                this.aj();
            } else if (selectedName != null) {
                GridCell gc = this.gridPanel.findCell(selectedName);
                if (gc != null) {
                    gc.aj();
                } else {
                    this.gridPanel.getCell(0).aj();
                }
            }

            this.ac();

            // The selection is restored after ac() so the new grid is already in place.
            if (idx != -1) {
                this.grid.setSelectedIndex(idx);
            }
            notifyListeners();
            com.sun.lwuit.o form = this.ab();
            if (form != null) {
                form.r_();
            }
        } catch (Exception ex) {
            AppLogger.recordError("sg databind", ex);
            MapApp.runOnUi(new ErrorMessageRunner(ex));
        }
    }

    /**
     * Exceptions from the callback are shown in a dialog instead of propagating, so a refresh
     * still reaches r_().
     */
    private void notifyListeners() {
        try {
            getCallback().onItemAction(this, 1);
        } catch (Exception e) {
            Dialog.showMessage("error in fcn " + e.getMessage());
        }
    }

    /**
     * Commands must start with "grid:"; the rest is the header cell label. A bad prefix or an
     * unknown label is logged and returns null. A valid prefix requires gridPanel to exist.
     */
    private GridCell findGridColumn(String command) {
        GridCell gridColumn = null;
        String columnName;
        if (!command.startsWith("grid:")) {
            AppLogger.logAndSend("invalid column");
        } else {
            columnName = command.substring("grid:".length());
            gridColumn = this.gridPanel.findCell(columnName);
            if (gridColumn == null) {
                AppLogger.logAndSend("col not found" + columnName);
            }
        }
        return gridColumn;
    }

    public static boolean passThrough(boolean novel) {
        return novel;
    }

    public final void setDatabase(DataTable db) {
        this.database = db;
    }

    /**
     * flags equal to 65536 selects the multi path. Without a clicked header cell, the binding
     * fills cmd directly. With one, the cell adds its filters first: if it added any, the single
     * path appends a separator and the binding items, and the multi path adds nothing more. If it
     * added none, the binding fills cmd as usual.
     */
    @Override
    public final void onSelect(ItemList cmd, int flags) {
        boolean multi = flags == 65536;
        if (this.clickHandler == null) {
            if (multi) {
                this.loadFromBinding(cmd);
            } else {
                this.loadWithBinding(cmd);
            }
        } else {
            this.clickHandler.addFilters(this, cmd, multi);
            if (cmd.getCount() > 0) {
                if (!multi) {
                    cmd.addSeparator();
                    this.loadWithBinding(cmd);
                }
            } else if (multi) {
                this.loadFromBinding(cmd);
            } else {
                this.loadWithBinding(cmd);
            }
        }

    }

    @Override
    public final void a(com.sun.lwuit.p g) {
        super.a(g);
        if (this.scrolling && grid != null) {
            int lowLimit = this.grid.C().b() - this.grid.z();
            int t2 = this.grid.T();
            if (t2 == lowLimit) {
                g.a(this.colorScheme.getForeground());
                this.atEdge = false;
            } else if (t2 < lowLimit) {
                g.a(this.colorScheme.getBackground());
                this.atEdge = true;
            }
            int h1 = this.z();
            h1--;
            int h2 = this.u();
            int h3 = this.v();
            g.c(h2, h3 + h1, this.contentWidth + h2, h3 + h1);
        }
    }

    /**
     * Equal start and end clears the filter. Otherwise filterValue becomes the text "start to
     * end", formatted with type 1 for columns of type 4 and type 2 for others. refreshData still
     * filters by the stored dates.
     */
    public final void setDateRange(String dateCol, long start, long end) {
        this.dateColumn = dateCol;
        this.startDate = new Date(start);
        this.endDate = new Date(end);
        if (start == end) {
            this.filterValue = "%";
            this.startDate = null;
            this.endDate = null;
        } else {
            int columnType = this.dataSource.getColumnTypeByName(this.dateColumn);
            int filterType = columnType == 4 ? 1 : 2;
            DateFormatter df = new DateFormatter(filterType);

            this.filterValue = df.formatMillis(this.startDate.getTime()) + " to " + df.formatMillis(this.endDate.getTime());
        }
        // Only the filtered column shows its checkbox while a filter is active; ac() is then
        // called on the header.
        if (this.gridPanel != null) {
            for (int j = 0; j < this.gridPanel.aB(); j++) {
                GridCell column = this.gridPanel.getCell(j);
                if (this.filterValue != "%" && column.getLabel().equals(this.dateColumn)) {
                    column.setCheckboxVisible(true);
                } else {
                    column.setCheckboxVisible(false);
                }
            }
            this.gridPanel.ac();
        }

        scheduleRefresh();
    }

    /**
     * applyLayout(dt) runs first so the options read below reflect the table. font, defaultWidth
     * and dataSource must be set before the columns are built, because setFieldInfo and
     * getColumnTypeByName depend on them.
     */
    public final void configure(String name, TableDescriptor dt) throws LicenseException {
        boolean b;
        int i;
        Element field;
        Page nav;
        DataBindScreen binder;
        AppInstance app;

        this.viewOptions.applyLayout(dt);

        nav = this.viewOptions;
        if (nav.getHeaderStyle() != null) {
            this.colorScheme = nav.getHeaderStyle();
            this.palette = nav.getHeaderStyle();
        }
        if (nav.getFooterStyle() != null) {
            this.palette = nav.getFooterStyle();
        }
        this.visibleRowCount = nav.getPageSize();
        if (nav.getHeaderFormat() != null) {
            this.font = nav.getHeaderFormat().buildStyle().getFont();
        } else {
            this.font = BorderStyles.pressedBorder;
        }
        this.defaultWidth = this.font.a() + 2 * unitScale;
        this.dataSource = dt;

        // Orientation 0 builds its header only on the first call, while other orientations rebuild
        // their helpers on every call.
        if (this.viewOptions.getOrientation() == 0) {
            if (this.gridPanel == null) {
                this.gridPanel = new CellList();
                this.buildColumns(this.viewOptions, name);
            }
        } else {
            this.buildColumnsLite(this.viewOptions, name);
        }
        // Each navigation binding gets its own DataBindScreen, stored locally and registered with
        // the app under the binding name. Any failure is logged and rethrown as LicenseException.
        try {
            BindingList bindings = this.viewOptions.getNavigation();
            for (i = 0; i < bindings.getCount(); i++) {

                Binding binding = bindings.getBinding(i);
                binder = new DataBindScreen(this.appContext);

                binder.init(binding, this);
                this.subForms.put(binding.getName(), binder);
                app = (AppInstance) this.appContext.get();
                app.registerScreen(binding.getName(), binder);
            }
        } catch (Exception ex) {
            AppLogger.logAndSend("configMenu " + ex);
            throw new LicenseException("configMenu " + ex);
        }

        // hasWrapColumn is recomputed on each call, while hasHiddenColumns and maxColumnWidth only
        // accumulate.
        this.hasWrapColumn = false;
        for (int j = 0; j < cells.length; j++) {
            field = this.cells[j].page;
            if (field.getTopMargin() == 0) {
                maxColumnWidth = Math.max(maxColumnWidth, setFieldInfo(field));
            } else {
                this.hasHiddenColumns = true;
            }

            if (field.getLeftMargin() != 0) {
                this.hasWrapColumn = true;
            }

        }
        // Extra values are indexed after values, so they replace entries with the same icon name.
        fieldsByName = new Hashtable();
        indexFields(this.viewOptions.getValues());
        indexFields(this.viewOptions.getExtraValues());

        b = this.viewOptions.isVisible();

        this.visible = b;
    }

    /**
     * Changes a column's sort toggle, then refreshes. With a header, the named column records the
     * given state, or without one its current toggle state (false when no toggle is shown), and
     * its toggle shows the opposite. Other sort columns keep their state, and columns outside the
     * sort state get setToggle(false, true). Without a header, a null argument flips the stored
     * flag: an entry of 1 becomes 0, and anything else becomes 1.
     */
    public final void setChecked(String name, Boolean checked) {
        if (this.gridPanel != null) {
            for (int i = 0; i < this.gridPanel.aB(); i++) {
                GridCell cell = this.gridPanel.getCell(i);
                Boolean add = new Boolean(cell.isToggleVisible() ? cell.isToggleOn() : false);
                if (checked != null && cell.getLabel().equals(name)) {
                    add = checked;
                }

                if (cell.getLabel().equals(name)) {
                    cell.setToggle(true, !add.booleanValue());
                    this.columnState.addRecent(name, add.booleanValue() ? 1 : 0,
                            this.dataSource.getColumnTypeByName(name));
                } else {
                    if (this.columnState.keys.contains(cell.getLabel())) {
                        cell.setToggle(false, add.booleanValue());

                    } else {
                        cell.setToggle(false, true);
                    }

                }
            }
        } else {
            if (checked != null) {
                this.columnState.addRecent(name, checked.booleanValue() ? 1 : 0, this.dataSource.getColumnTypeByName(name));
            } else {
                boolean add = true;
                if (this.columnState.keys.contains(name)) {
                    int index = this.columnState.keys.indexOf(name);
                    if (((Integer) this.columnState.firstValues.elementAt(index)).intValue() == 1) {
                        add = false;
                    }
                }
                this.columnState.addRecent(name, add ? 1 : 0, this.dataSource.getColumnTypeByName(name));

            }
        }
        scheduleRefresh();
    }

    /**
     * Keeps the current sort direction.
     */
    public final void setFilter(String name, String value, String key) {
        this.applyFilter(name, value, key, this.sortAscending);
    }

    /**
     * A different column always counts as a change. For the same column, "" and "None" (in any
     * case) mean "%". A refresh happens when the text changes, when key differs from filterColumn,
     * or when only the direction changes. For example, repeating "red" with the same key and
     * direction does nothing.
     */
    public final void applyFilter(String column, String value, String key, boolean sort) {
        boolean dirty;
        if (!column.equals(this.dateColumn)) {
            dirty = true;
        } else {
            String newFilter = "%";
            if (!value.equals("") && !value.equalsIgnoreCase("None")) {
                newFilter = value;
            }
            if (!this.filterValue.equals(newFilter)) {
                dirty = true;
            } else if (this.filterColumn == null) {
                if (key != null) {
                    dirty = true;
                } else {
                    dirty = this.sortAscending != sort;
                }
            } else //filterColumn not null
            if (!this.filterColumn.equals(key)) {
                dirty = true;
            } else {
                dirty = this.sortAscending != sort;
            }
        }
        if (dirty) {

            // A text filter replaces any date range. An empty or None value stores "%" and clears
            // the key, and resetColumnFilter's "%" value ends with the same state because its key
            // is null.
            this.startDate = null;
            this.endDate = null;
            this.dateColumn = column;
            this.sortAscending = sort;

            if (value.equals("") || value.equalsIgnoreCase("None")) {
                this.filterValue = "%";
                this.filterColumn = null;
            } else {
                this.filterValue = value;
                this.filterColumn = key;
            }
            if (this.gridPanel != null) {
                for (int j = 0; j < this.gridPanel.aB(); j++) {
                    GridCell cell = this.gridPanel.getCell(j);
                    if (this.filterValue != "%" && cell.getLabel().equals(this.dateColumn)) {
                        cell.setCheckboxVisible(true);
                    } else {
                        cell.setCheckboxVisible(false);
                    }
                }
                this.gridPanel.ac();
            }
            scheduleRefresh();
        }
    }

    /**
     * Columns are matched by url, and only the first match is used. A real change updates the
     * element and rebuilds the columns, which in orientation 0 needs gridPanel; setting the same
     * visibility does nothing. An unknown url is only logged.
     */
    public final void setColumnVisible(String uri, boolean visible) {
        boolean pass = false;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i].url.equals(uri)) {
                pass = true;
                if (cells[i].hasSource != visible) {
                    cells[i].hasSource = visible;
                    cells[i].page.setEnabled(visible);

                    if (this.viewOptions.getOrientation() == 0) {
                        this.buildColumns(this.viewOptions, formName);
                    } else {
                        this.buildColumnsLite(this.viewOptions, formName);
                    }
                    this.scheduleRefresh();
                }
                break;
            }
        }
        if (!pass) {
            AppLogger.logAndSend("Column not found: " + uri);
        }
    }

    /**
     * Each call creates a new row under the table's next key, stores the bytes in blobColumn with
     * false as the notify flag, adds the row, refreshes, and notifies the callback.
     */
    @Override
    public final void accept(byte[] value) {
        String newKey = this.database.nextNewKey();
        Row newRow = this.database.copyRow(null, newKey);

        newRow.setFieldAndNotify(this.blobColumn, value, false);
        this.database.addRow(newRow, newKey);
        this.scheduleRefresh();

        notifyListeners();

    }

    /**
     * Types 2 and 3 require a current row. An unknown name is logged, and false means nothing was
     * shown.
     */
    public final boolean openSubForm(String name, int type) {
        DataBindScreen binding;
        boolean success;
        if ((type == 2 || type == 3) && this.getCurrentRow() == null) {
            Dialog.showMessage("No row selected on grid");
            success = false;
        } else {
            binding = (DataBindScreen) this.subForms.get(name);
            if (binding == null) {
                AppLogger.logAndSend("Form not found " + name);
                success = false;
            } else {
                binding.showMe(type, false);
                success = true;
            }
        }
        return success;
    }

    public final DataTable getDatabase() {
        return this.database;
    }

    public final TableDescriptor getDataSource() {
        return this.dataSource;
    }

    public final String getConnectionName() {
        return this.database.getTableName();
    }

    public final WeakScriptable getContext() {
        return this.appContext;
    }

    /**
     * Uses the grid selection, or the pending key while no grid exists; the table must be set.
     */
    public final Row getCurrentRow() {
        String key;
        if (this.grid != null) {
            key = this.grid.getSelectedName();
        } else {
            key = this.pendingKey;
        }
        return this.database.getRow(key);
    }

    /**
     * Does nothing unless the MainMenu from ownerRef still exists. It refreshes when that menu is
     * on the stack or enabled, otherwise only when one of the sub-forms is on the stack. On the
     * event thread it runs inline; from other threads it posts a GridRefreshRunner.
     */
    public final void scheduleRefresh() {
        boolean dirty;
        Enumeration e;
        MainMenu menu = (MainMenu) this.ownerRef.get();
        if (menu != null) {
            if (MapApp.getInstance().isOnStack(menu) || menu.enabled) {
                if (MapApp.isEventThread()) {
                    this.refreshData();
                } else {
                    MapApp.runOnUi(new GridRefreshRunner(this));
                }
            } else {
                dirty = false;
                e = this.subForms.elements();
                while (e.hasMoreElements()) {
                    DataBindScreen bd = (DataBindScreen) e.nextElement();
                    if (MapApp.getInstance().isOnStack(bd)) {
                        dirty = true;
                        break;
                    }
                }
                if (dirty) {
                    if (MapApp.isEventThread()) {
                        this.refreshData();
                    } else {
                        MapApp.runOnUi(new GridRefreshRunner(this));
                    }
                }
            }
        }
    }

    public final String getFilterKey() {
        return this.dateColumn;
    }

    /**
     * Index -1 clears the selection.
     */
    public final void clearSelection() {
        if (grid != null) {
            this.grid.setSelectedIndex(-1);
        }
    }

    /**
     * Returns the item at the grid's selected index, or null without a grid.
     */
    public final GridRow getSelectedCell() {
        GridRow cell;
        ItemBrowser grid = this.grid;
        if (grid == null) {
            cell = null;
        } else {
            int idx = grid.getSelectedIndex();
            cell = grid.getItem(idx);
        }
        return cell;
    }

    /**
     * Returns true when a single command ran. The clicked header cell's filters are tried first,
     * and the binding is the fallback. An exception is reported and still counts as handled.
     */
    protected final boolean handleClick() {
        ItemList cmd;
        boolean sent;
        try {
            cmd = new ItemList();
            if (this.clickHandler != null && this.clickHandler.addFilters(this, cmd, true)
                    && BaseCommand.runIfSingle(cmd)) {
                sent = true;
            } else {
                sent = this.loadFromBinding(cmd) && BaseCommand.runIfSingle(cmd);
            }
        } catch (Exception ex) {
            AppLogger.reportException("exception in click " + this.getClass().getName(), ex);
            sent = true;
        }
        return sent;
    }

    /**
     * Runs the "ondisplay" entry of the settings script with state themed by the current row;
     * failures are only logged.
     */
    public final void runOnDisplayScript() {
        ScriptInfo script = this.viewOptions.getSettings();
        if (script != null && !script.isEmpty()) {
            ScriptRunner sr = new ScriptRunner(script, "ondisplay");
            ItemState state;
            DataHost host = this.getOwner();
            try {
                state = new ItemState(this, null, this.appContext, host.getContext(), host);
                state.setTheme(this.getCurrentRow());
                sr.dispatchState(state);
            } catch (Exception e) {
                AppLogger.logAndSend("Error in OnDisplayScript");
            }
        }
    }

    /**
     * The row navigation methods require a grid, so they must not run after r() or before the
     * first refresh.
     */
    public final boolean hasNextRow() {
        return this.grid.hasNext();
    }

    public final boolean hasPreviousRow() {
        return this.grid.hasPrevious();
    }

    public final String selectNextRow() {
        return this.grid.selectNext();
    }

    @Override
    public final Page getOptions() {
        return this.viewOptions;
    }

    @Override
    public final MenuHost getOwnerHandler() {
        return super.getEditor().getContext();
    }

    public final String selectPreviousRow() {
        return this.grid.selectPrevious();
    }

    /**
     * Every sub-form releases its resources before the map is emptied.
     */
    public final void clearSubForms() {
        Enumeration e;
        if (this.subForms != null) {
            e = this.subForms.elements();
            while (e.hasMoreElements()) {
                DataBindScreen bd = (DataBindScreen) e.nextElement();
                bd.releaseResources();
            }
        }
        this.subForms.clear();
    }

    /**
     * a_ keeps the last header cell that reached it, and b_ clears the field for any GridCell.
     */
    @Override
    public final void a_(f_2 component) {
        if (component instanceof GridCell) {
            this.clickHandler = (GridCell) component;
        }
    }

    /**
     * Builds a FilterForm from the column's distinct values and the current filter and dates, then
     * centres it. For example, size.b() 200 against a p() of 240 gives xPos 20. Does nothing
     * without a table.
     */
    public final void showPopup(String colName, String fieldName, String blank) {
        com.sun.lwuit.k dialog;
        com.sun.lwuit.c.a_2 size;
        int xPos, yPos;
        int screenWidth, screenHeight;

        if (this.database != null) {
            Object[] values = this.database.getDistinctValues(colName);

            dialog = new FilterForm(values, fieldName, this, this.filterValue,
                    blank, this.startDate, this.endDate, colName);
            size = dialog.A();
            screenWidth = com.sun.lwuit.l.b().p();
            screenHeight = this.height;

            xPos = (screenWidth - size.b()) / 2;
            yPos = (screenHeight - size.a()) / 2;
            dialog.a(xPos, xPos, yPos, yPos, false);
        }
    }

    @Override
    public final void b_(f_2 arg0) {
        if (arg0 instanceof GridCell) {
            this.clickHandler = null;
        }
    }

    public final ItemBrowser getGrid() {
        return this.grid;
    }

    public final BrowserHelper[] getCells() {
        return this.cells;
    }

    public final Row[] getRows() {
        return rows;
    }

    public final String getCurrentKey() {
        String key = null;
        if (this.grid != null) {
            key = this.grid.getSelectedName();
        } else {
            key = this.pendingKey;
        }
        return key;
    }

    /**
     * The action is looked up by caption among values, then extra values, and run against the
     * current row.
     */
    @Override
    public final void setHint(String name) {
        Action action;

        action = findField(this.viewOptions.getValues(), name);
        if (action == null) {
            action = findField(this.viewOptions.getExtraValues(), name);
        }
        if (action != null) {
            ItemState state = new ItemState(this, this.getCurrentRow(), this.appContext,
                    this.getOwnerHandler(), this.getOwner());
            ActionExecutor.buildAction(action, state).run();
        } else {
            AppLogger.logAndSend("menu not found " + name);
        }
    }

    /**
     * Stores w as the new limit and refreshes the grid.
     */
    @Override
    public final void onSizeChanged(int w, int h) {
        this.height = w;
        this.scheduleRefresh();
    }

    @Override
    public final void accept(String value) {
        setFilter(actionName, value, null);
    }

    public TableDescriptor getDataBinding(String name) {
        return dataSource.getDetail(name);
    }

    /**
     * A null state makes setChecked flip the column's toggle.
     */
    public final void refreshColumn(String colName) {
        setChecked(colName, null);
    }

    /**
     * With no grid, the key is kept and used later by getCurrentRow.
     */
    public final void setSelectedKey(String key) {
        if (this.grid != null) {
            this.grid.selectByName(key);
        } else {
            pendingKey = key;
        }
    }

    /**
     * accept(byte[]) reads blobColumn, so it is assigned before BlobLoader.start(this).
     */
    public final void setBlobColumn(String column) {
        this.blobColumn = column;
        BlobLoader.start(this);
    }

    public final DataBindScreen getSubForm(String formName) {
        return (DataBindScreen) this.subForms.get(formName);
    }

    public final void showGridPopup(String column) {
        GridCell holder;

        holder = this.findGridColumn(column);
        if (holder != null) {
            // substring(5) drops the "grid:" prefix, for example "grid:city" becomes "city".
            this.showPopup(column.substring(5), holder.getFieldName(), null);
        }
    }

    public final void setActionName(String action) {
        this.actionName = action;
    }

    /**
     * Filtering a column with "%" and no key clears its filter through applyFilter.
     */
    public final void resetColumnFilter(String command) {
        GridCell holder;

        holder = this.findGridColumn(command);
        if (holder != null) {
            setFilter(holder.getLabel(), "%", null);
        }
    }

    /**
     * Preferred size. With no page size, the height is p() minus the south panel's F() and the
     * first child's O(). Otherwise it is the lesser of the row count and page size (at least 1)
     * times the padded row height, plus any excess of maxCellWidth, plus the header's F(). For
     * example, 5 of 12 rows at 20 with maxCellWidth 26 gives 106.
     */
    @Override
    protected final com.sun.lwuit.c.a_2 m() {
        int gfHeight = 0;
        com.sun.lwuit.c.a_2 preferred;
        if (this.grid != null) {
            int t3 = this.grid.getCount();
            int t7 = 0;
            preferred = super.m();
            if (this.visibleRowCount == 0) {
                if (this.aB() > 0) {
                    gfHeight = this.d(0).O();
                }
                // ownerRef must hold a DataBindScreen on this path.
                DataBindScreen screen = (DataBindScreen) this.ownerRef.get();
                f_2 t2 = screen.findSouthPanel();
                if (t2 != null) {
                    t7 = t2.F();
                }
                int t4 = com.sun.lwuit.l.b().p();
                gfHeight = t4 - t7 - gfHeight;
            } else {
                int c = this.visibleRowCount;
                int rowHeight = BorderStyles.adjustWidth(BorderStyles.defaultSize, this.maxColumnWidth);
                t7 = (this.maxCellWidth > rowHeight) ? this.maxCellWidth - rowHeight : 0;
                if (t3 >= c) {
                    t3 = c;
                }
                gfHeight = (t3 == 0 ? 1 : t3) * rowHeight + t7;
                if (this.gridPanel != null) {
                    gfHeight += this.gridPanel.F();
                }
            }
            int sizeLimit;
            int heightLimit;
            boolean twoPane;
            boolean pinned;
            int lastWidth;
            int lastHeight;

            twoPane = false;
            heightLimit = this.height;
            sizeLimit = this.viewOptions.computeWidth(heightLimit);
            if (sizeLimit != 0) {
                heightLimit = Math.min(heightLimit, sizeLimit);
            }
            lastWidth = preferred.a();
            lastHeight = preferred.b();

            // twoPane is set when the preferred b() exceeds the computed height; the width then
            // allows for com.sun.lwuit.g.e.a().b().a(), and a non-zero alignment adds that
            // allowance to the limit.
            if (lastHeight > gfHeight) {
                twoPane = true;
                sizeLimit = com.sun.lwuit.g.e.a().b().a();
            } else {
                sizeLimit = 0;
            }
            if (this.viewOptions.getAlignment() != 0) {
                heightLimit += sizeLimit;
            }
            if (lastWidth > sizeLimit + heightLimit) {
                pinned = true;
            } else {
                pinned = false;
            }
            int gfWidth = Math.min(lastWidth, heightLimit);
            lastHeight = Math.min(lastHeight, gfHeight);
            // The grid flags change only on a real change, and a ReleaseRunner is then posted for
            // the form.
            if (this.grid.isTwoPane() != twoPane || this.grid.isPinned() != pinned) {
                this.grid.setFlags(twoPane, pinned);
                com.sun.lwuit.o form = this.ab();
                if (form != null) {
                    MapApp.runOnUi(new ReleaseRunner(form));
                }
            }
            // Scrolling needs two-pane, not pinned, and a fixed page size.
            if (!twoPane || pinned || this.visibleRowCount <= 0) {
                this.scrolling = false;
            } else {
                this.scrolling = true;
            }
            preferred.a(gfWidth);
            preferred.b(lastHeight);
        } else {//grid not yet built
            preferred = new com.sun.lwuit.c.a_2(0, 0);
        }

        return preferred;
    }

    /**
     * Null is ignored, so an earlier pending key survives.
     */
    public final void setPendingKey(String val) {
        if (val != null) {
            this.pendingKey = val;
        }
    }

    /**
     * Calls ac() only when the next paint would flip atEdge: at the edge and reaching the limit,
     * or not at the edge and going below it.
     */
    public final void updateScrollState(int outk) {
        if (this.scrolling) {
            int lowlimit = this.grid.C().b() - this.grid.z();
            if (atEdge && outk == lowlimit || !atEdge && outk < lowlimit) {
                this.ac();
            }
        }
    }

    /**
     * Passes the value to the header's k() only when a header exists.
     */
    public final void setRowHeight(int val) {
        if (this.gridPanel != null) {
            this.gridPanel.k(val);
        }
    }

    /**
     * Calls q(), hands the grid's items to the form's d(), then drops the grid. A grid must exist,
     * and selection then falls back to pendingKey.
     */
    @Override
    public final void r() {
        this.q();
        this.grid.refreshItems();
        com.sun.lwuit.o form = this.ab();
        if (form != null) {
            form.d((com.sun.lwuit.a.a_2) this.grid);
        }
        this.grid = null;
    }
}
