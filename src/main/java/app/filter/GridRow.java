/*
 * Grid row component holding the cells of one Row record, split into left cells and right cells
 * placed at x offsets. It registers as a cursor listener for its record, so onChange reloads one
 * cell or every cell. A paint with a layout pending posts OnDisplayRunner to run the header
 * section rules. Focus, pointer and fire-key input become events for the added listeners, with
 * long presses tracked by the shared detector. Scripts reach the row through memberNamed, which
 * exposes colours, selection, deletion and cell access through small function objects.
 */
package app.filter;

import app.MapApp;
import app.actions.ItemState;
import app.combo.ItemList;
import app.combo.LongPressDetector;
import app.combo.LongPressListener;
import app.combo.SelectionListener;
import app.database.Row;
import app.form.ColorScheme;
import app.form.DisplayOptions;
import app.form.Element;
import app.log.AppLogger;
import listeners.CursorListener;
import listeners.ListenerBinding;
import listeners.ListenerRegistry;
import lua.bridge.Indexable;
import lua.bridge.Member;

import com.sun.lwuit.f_2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * Row within multi column row component, holds cells
 */
public final class GridRow extends f_2 implements CursorListener,
        Indexable, SelectionListener, LongPressListener 
{

    /**
     * Record shown by this row; may be null, in which case no listener is registered and
     * OnDisplayRunner runs no rules. Package access lets the script function objects reach it.
     */
    Row table;
    private boolean compact;
    /**
     * Compared with the owner's selected index to decide whether the row is drawn as selected.
     */
    int rowIndex;
    ItemBrowser owner;
    /**
     * Accumulated by addOffset and only read back through getExtraHeight; painting does not use
     * it.
     */
    private int extraHeight = 0;
    /**
     * Listeners in the order added; addListener drops duplicates, so each is notified once per
     * event.
     */
    private Vector listeners = new Vector();
    /**
     * Left cells are painted in both states, but right cells only when the row is selected or
     * compact.
     */
    private Vector leftCells;
    private Vector rightCells;
    private ColorScheme style;
    /**
     * Starts true so the first paint queues the display rules; onReset and onChange set it again.
     */
    private boolean needsLayout = true;
    /**
     * Built lazily by OnDisplayRunner the first time it runs with a record, then reused for every
     * later run.
     */
    ItemState evalContext;

    /**
     * One entry per cell key; a second cell with the same key replaces the map entry but stays in
     * its left or right vector.
     */
    private Hashtable cellsByKey = new Hashtable();
    /**
     * Last cell added with the selected flag; getKeys reads its value.
     */
    private ListCell selectedCell;
    /**
     * Widest right edge of the right cells, grown by addCell; L and M switch between it and
     * scrollLimit when it exceeds scrollLimit.
     */
    private int maxExtent;
    private int scrollLimit;

    public GridRow(int rowIndex, ItemBrowser owner, ColorScheme theStyle, Row row,
            boolean isCompact, int maxExtent, int scrollLimit, int preferredHeight) {

        // Cloned so the colour setters change only this row and not the shared scheme.
        style = theStyle.clone();

        table = row;
        leftCells = new Vector();
        rightCells = new Vector();
        this.rowIndex = rowIndex;
        this.owner = owner;
        this.maxExtent = maxExtent;
        this.scrollLimit = scrollLimit;
        compact = isCompact;

        // The registration is keyed by table name and primary key; unbind removes it with the same
        // pair and must be called before the row is dropped.
        if (table != null) {
            ListenerRegistry.registerCursorListener(table.getTableName(), table.getPkValue(),
                    this);
        }

        // Zero padding and margin of both styles
        com.sun.lwuit.g.d margin = ai();
        margin.a(0, 0, 0, 0);
        margin.b(0, 0, 0, 0);

        com.sun.lwuit.g.d padding = ah();
        padding.a(0, 0, 0, 0);
        padding.b(0, 0, 0, 0);
        a(new com.sun.lwuit.c.a_2(preferredHeight, scrollLimit));
    }

    /**
     * Listeners are notified in insertion order, and each must be an a_2.
     */
    private void notifyListeners(com.google.zxing.client.android.c.n event) {
        for (int i = 0; i < listeners.size(); i++) {
            com.sun.lwuit.b.a_2 listener = (com.sun.lwuit.b.a_2)
                    listeners.elementAt(i);
            listener.a(event);
        }
    }

    /**
     * Does nothing while the row has zero height. Otherwise listeners get an event with code 1.
     * When the right cells reach past scrollLimit, the row is given maxExtent through h before r_
     * is called on the parent and aj on the row.
     */
    protected final void L() {
        if (z() != 0) {
            com.google.zxing.client.android.c.n selectionEvent = new com.google.zxing.client.android.c.n(this,
                    1);
            notifyListeners(selectionEvent);

            if (maxExtent > scrollLimit) {
                h(maxExtent);
                H().r_();
                aj();
            }
        }
    }

    /**
     * Counterpart of L: event code 2, and when maxExtent exceeds scrollLimit the row goes back to
     * scrollLimit through h.
     */
    protected final void M() {
        if (z() != 0) {
            com.google.zxing.client.android.c.n selectionEvent = new com.google.zxing.client.android.c.n(this,
                    2);
            notifyListeners(selectionEvent);

            if (maxExtent > scrollLimit) {
                h(scrollLimit);
                H().r_();
            }
        }
    }

    /**
     * No members are exposed by index; scripts reach members only by name.
     */
    public final Member memberAt(int index) {
        return null;
    }

    /**
     * Builds a cell but does not add it; callers must pass it to addCell. The indexed text is the
     * page's localised title only when the page has a nonzero top margin, and a null title becomes
     * empty. The font is the helper's theme when present, otherwise the default font. The style is
     * the page's own when set, otherwise this row's cloned style.
     */
    protected final ListCell createCell(com.sun.lwuit.n defaultFont, BrowserHelper content, Row row, boolean primarySelect, int height, int maxWidth) {
        String textToIndex = "";

        if (content.page.getTopMargin() != 0) {
            textToIndex = content.page.getLocalizedTitle();
        }

        if (textToIndex == null) {
            textToIndex = "";
        }
        ListCell cell = new ListCell(row, content, textToIndex, height, this,
                primarySelect, content.theme != null ? content.theme : defaultFont, maxWidth);
        if (content.page.getStyle() != null) {
            cell.setStyle(content.page.getStyle());
        } else {
            cell.setStyle(style);
        }
        return cell;
    }

    /**
     * Only marks the layout pending and repaints the owner's screen when one exists; the rules run
     * on the next paint.
     */
    public final void onReset() {
        needsLayout = true;
        if (owner.getScreen() != null) {
            owner.getScreen().p_();
        }
    }

    /**
     * A null field name reloads every cell from the source. Otherwise only the cell under that key
     * is reloaded, followed by ac on the screen. A field without a cell is ignored, though the
     * layout is still marked pending.
     */
    public final void onChange(Row source, String fieldName, int changeType) {
        needsLayout = true;
        if (fieldName == null) {
            Enumeration keys = cellsByKey.keys();
            while (keys.hasMoreElements()) {
                String key = (String)keys.nextElement();
                ListCell cell = (ListCell)cellsByKey.get(key);
                cell.load(source);
            }
        } else {
            ListCell cell = (ListCell)cellsByKey.get(fieldName);
            if (cell != null) {
                cell.load(source);
                owner.getScreen().ac();
            }
        }
    }

    /**
     * Location 0 puts the cell on the left. Any other value is the right cell's x offset and may
     * grow maxExtent. For example, preferred width 40 at location 100 makes maxExtent at least
     * 140.
     */
    public final void addCell(ListCell cell, int location, boolean selectedCell) {
        cellsByKey.put(cell.getKey(), cell);
        if (location == 0) {
            leftCells.addElement(cell);
        } else {
            rightCells.addElement(cell);
            if (maxExtent < cell.getPreferredWidth() + location) {
                maxExtent = cell.getPreferredWidth() + location;
            }
        }
        if (selectedCell) {
            this.selectedCell = cell;
        }
    }

    /**
     * Returns a copy of W whose b value is shifted by the parent's S value.
     */
    protected final com.sun.lwuit.c.b_2 a_() {
        com.sun.lwuit.c.b_2 theRect = new com.sun.lwuit.c.b_2(W());
        int scroll = H().S();
        theRect.a(theRect.b() + scroll);
        return theRect;
    }

    /**
     * Selection menus are handed straight to the owner's screen, which must not be null here.
     */
    public final void onSelect(ItemList actions, int parentType) {
        owner.getScreen().onSelect(actions, parentType);
    }

    public final void addListener(com.sun.lwuit.b.a_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    /**
     * Tracking starts before the default press handling so a long press can be detected for this
     * row.
     */
    public final void a_(int x, int y) {
        LongPressDetector.getInstance().startTracking(this);
        super.a_(x, y);
    }

    public final void d(int x, int y) {
        // The returned flag is ignored here; the call only clears any pending long press before
        // the default handling.
        LongPressDetector.getInstance().consumeLongPress();

        super.d(x, y);
    }

    public final void b(int x, int y) {
        // When the detector reports that a long press already fired, the release is swallowed so
        // no plain event follows onLongPress.
        if (!LongPressDetector.getInstance().consumeLongPress()) {
            if (ak()) {
                super.b(x, y);
            } else {
                // When ak is false, listeners get an event with no code instead of the default
                // handling.
                com.google.zxing.client.android.c.n theEvent = new com.google.zxing.client.android.c.n(this);
                notifyListeners(theEvent);
            }
        }
    }

    public final void b_(int keyCode) {
        // Only key code mappings that yield action 8 produce an event; every other key is ignored.
        int action = com.sun.lwuit.l.b().c(keyCode);
        // Fire key
        if (action == 8) {
            com.google.zxing.client.android.c.n theEvent = new com.google.zxing.client.android.c.n(this);
            notifyListeners(theEvent);
        }
    }

    final boolean isSelected() {
        return owner.getSelectedIndex() == rowIndex;
    }

    public final void a(com.sun.lwuit.p g) {
        int outerX = u();
        int outerY = v();
        int outerHeight = z();
        int outerWidth = y();
        // Compact rows paint all their cells as if selected. The fill colour below, however,
        // follows real selection only.
        boolean selected = isSelected() || compact;

        // The clip is saved once so it can be restored after each cell paints.
        clipX = g.e();
        clipY = g.f();
        clipW = g.g();
        clipH = g.h();

        try {
            if (needsLayout) {
                // Cleared before posting so that repaints before the runner executes do not queue
                // duplicates.
                needsLayout = false;
                MapApp.runOnUi(new OnDisplayRunner(this));
            }

            // Paint border and lines --------------------------------------
            if (isSelected()) {
                g.a(style.getBorder());
            } else {
                g.a(style.getForeground());
            }
            g.d(outerX, outerY, outerWidth, outerHeight);

            // Bottom line
            g.a(style.getBackground());
            g.c(outerX, outerY + outerHeight - 1, outerX + outerWidth, outerY + outerHeight - 1);

            // Compact rows get no side lines, only the bottom line.
            if (!compact) {
                g.c(outerX, outerY, outerX, outerY + outerHeight);
                g.c(outerX + outerWidth - 1, outerY, outerWidth + outerX - 1, outerY + outerHeight - 1);
            }

            // Cells start unitScale pixels below the row top.
            int elementTop = DataForm.unitScale + outerY;
            ListCell cell;
            int marginLeft, marginTop;
            Element page;

            if (selected) {

                // Draw left first as it needs to draw background
                for (int i = 0; i < leftCells.size(); i++) {
                    cell = (ListCell)leftCells.elementAt(i);
                    BrowserHelper content = cell.getDescriptor();
                    page = content.page;
                    // The helper's getHeight value serves as the cell's x offset and the page's
                    // top margin as its y offset.
                    marginLeft = content.getHeight();
                    marginTop = page.getTopMargin();
                    // Cells with zero preferred or maximum width are skipped, but the separator
                    // below is still drawn for the first cell.
                    if (cell.getPreferredWidth() > 0 && cell.getMaxWidth() > 0) {
                        cell.paint(g, outerX + marginLeft, elementTop + marginTop);
                        g.b(clipX, clipY, clipW, clipH);
                    }

                    // Separator line after the first cell
                    if (i == 0) {
                        DisplayOptions primaryOptions = ((Element)(((ListCell)leftCells.elementAt(i)).getDescriptor().page)).getPrimaryAction();
                        // The separator is drawn only when the first cell's page has no primary
                        // action or a compact one.
                        if ((primaryOptions == null) || primaryOptions.isCompact()) {
                            g.a(style.getBackground());
                            g.c(outerX + marginLeft, elementTop + marginTop, outerX + marginLeft, elementTop + marginTop + outerHeight - 1);
                        }
                    }
                }

                g.a(style.getBackground());
                // Then draw right
                for (int i = 0; i < rightCells.size(); i++) {
                    cell = (ListCell)rightCells.elementAt(i);
                    BrowserHelper content = cell.getDescriptor();
                    page = content.page;

                    if (cell.getPreferredWidth() > 0 && cell.getMaxWidth() > 0) {
                        cell.paint(g, content.getHeight() + outerX, elementTop + page.getTopMargin());
                        g.b(clipX, clipY, clipW, clipH);
                    }
                }
            } else {
                // Unselected, still draw left first as it needs to draw background
                for (int i = 0; i < leftCells.size(); i++) {
                    cell = (ListCell)leftCells.elementAt(i);
                    BrowserHelper content = cell.getDescriptor();
                    page = content.page;

                    marginLeft = content.getHeight();
                    marginTop = page.getTopMargin();
                    if (cell.getPreferredWidth() > 0 && cell.getMaxWidth() > 0) {
                        cell.paint(g, outerX + marginLeft, elementTop + marginTop);
                        g.b(clipX, clipY, clipW, clipH);
                    }

                    // Separator line after the first cell
                    if (i == 0) {
                        DisplayOptions primaryOptions = ((Element)(((ListCell)leftCells.elementAt(i)).getDescriptor().page)).getPrimaryAction();
                        if ((primaryOptions == null) || primaryOptions.isCompact()) {
                            g.a(style.getBackground());
                            g.c(outerX + marginLeft, elementTop + marginTop, outerX + marginLeft, elementTop + marginTop + outerHeight);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logError("mcmrw paint", e);
        }
    }

    /**
     * Clip saved at the start of each paint and restored after every cell.
     */
    private int clipX;
    private int clipY;
    private int clipW;
    private int clipH;

    /**
    * @return Returns the maximum extent.
    */
    public final int getMaxExtent() {
        return maxExtent;
    }

    public final Vector getLeftCells() {
        return leftCells;
    }

    public final int getScrollLimit() {
        return scrollLimit;
    }

    public final Row getTable() {
        return table;
    }

    /**
     * Removes the registration made in the constructor, and does nothing when the row has no
     * record.
     */
    public final void unbind() {
        if (table != null) {
            ListenerRegistry.removeListener(table.getTableName(),
                    table.getPkValue(), this);
        }
    }

    /**
     * Offsets add up: two calls with 3 and 5 leave extraHeight at 8.
     */
    public final void addOffset(int offset) {
        extraHeight += offset;
    }

    public final ListCell findCellByKey(String key) {
        return (ListCell)cellsByKey.get(key);
    }

    public final void onLongPress() {
        // Long presses reach listeners as an event with code 3.
        com.google.zxing.client.android.c.n selectionEvent =
                new com.google.zxing.client.android.c.n(this, 3);
        notifyListeners(selectionEvent);
    }

    /**
     * Returns the raw value's string when it differs from the displayed text, otherwise the text.
     * For example, raw 7 shown as "Seven" gives "7", while a null raw value gives the text. With
     * no selected cell the result is null.
     */
    public final String getKeys() {

        String key = null;
        if (selectedCell != null) {
            if ((selectedCell.getRaw() != null &&
                    !selectedCell.getText().equals(selectedCell.getRaw().toString()))) {
                key = selectedCell.getRaw().toString();
            } else {
                key = selectedCell.getText();
            }
        }
        return key;
    }

    public final int getExtraHeight() {
        return extraHeight;
    }

    public final int getRowIndex() {
        return rowIndex;
    }

    public final String getFilter() {
        return null;
    }

    public final void setMaxExtent(int newMax) {
        maxExtent = newMax;
    }

    /**
     * The accent colour changes in the row style and in every left and right cell.
     */
    public final void setForeColor(int color) {
        style.setAccent(color);
        for (int i = 0; i < leftCells.size(); i++) {
            ListCell cell = (ListCell)leftCells.elementAt(i);
            cell.setAccentColor(color);
        }
        for (int i = 0; i < rightCells.size(); i++) {
            ListCell cell = (ListCell)rightCells.elementAt(i);
            cell.setAccentColor(color);
        }
    }

    /**
     * Foreground is the fill used while the row is not selected, so this sets the row's unselected
     * background.
     */
    public final void setBackColor(int color) {
        style.setForeground(color);
        for (int i = 0; i < leftCells.size(); i++) {
            ListCell cell = (ListCell)leftCells.elementAt(i);
            cell.setForegroundColor(color);
        }
        for (int i = 0; i < rightCells.size(); i++) {
            ListCell cell = (ListCell)rightCells.elementAt(i);
            cell.setForegroundColor(color);
        }
    }

    /**
     * Border is the fill used while the row is selected, so this sets the highlight.
     */
    public final void setHighlightColor(int color) {
        style.setBorder(color);
        for (int i = 0; i < leftCells.size(); i++) {
            ListCell cell = (ListCell)leftCells.elementAt(i);
            cell.setBorderColor(color);
        }
        for (int i = 0; i < rightCells.size(); i++) {
            ListCell cell = (ListCell)rightCells.elementAt(i);
            cell.setBorderColor(color);
        }
    }

    /**
     * A new binding object is built on every lookup. "visible" always reports true, and its setter
     * does nothing. "deleted" is null when the row has no record, and unknown names give null.
     */
    public final Member memberNamed(String key) {

        Member returnVal;
        if (key.equals("visible")) {
            returnVal = ListenerBinding.booleanValue(key, true,
                    new ClearFilterFunction());
        } else if (key.equals("forecolor")) {
            returnVal = ListenerBinding.intValue(key,
                    style.getAccent(), new ForeColorFunction(this));
        } else if (key.equals("backcolor")) {
            returnVal = ListenerBinding.intValue(key,
                    style.getForeground(), new BackColorFunction(this));
        } else if (key.equals("pkValue")) {
            returnVal = ListenerBinding.stringValue(key, getKeys(), null);
        } else if (key.equals("select")) {
            returnVal = ListenerBinding.objectValue(key, new SelectFunction(this,
                    key));
        } else if (key.equals("deleted")) {
            returnVal = table == null ? null : ListenerBinding.booleanValue(key, table.isDeleted(),
                    new DeletedFunction(this));
        } else if (key.equals("getCellValue")) {
            returnVal = ListenerBinding.objectValue(key,
                    new GetCellValueFunction(this, key));
        } else if (key.equals("setCellValue")) {
            returnVal = ListenerBinding.objectValue(key,
                    new SetCellValueFunction(this, key));
        } else if (key.equals("tablerow")) {
            returnVal = ListenerBinding.enumValue(key, table, null);
        } else {
            returnVal = null;
        }
        return returnVal;
    }

    /**
     * The list holds four names, fewer than memberNamed resolves.
     */
    public final String typeName() {
        return "visible,forecolor,backcolor,deleted";
    }
}
