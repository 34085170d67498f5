/*
 * Lays out GridRow children in a GridLayout, indexes them by their key string and keeps one
 * selected index. Row events arrive through a(...) and become a selection change, a popup filled
 * by the DataForm, or a click passed to the form. Each real selection change stores the new key on
 * the form and runs its footer section actions against the selected row's Row. Two scroll
 * positions are moved by two motion objects: b(x, y) and startScroll create them, am() advances
 * them on each call, and they bounce back when a position passes an end.
 */
package app.filter;

import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.combo.ItemList;
import app.combo.MenuHost;
import app.form.SectionList;
import app.listener.DataHost;
import app.log.AppLogger;
import app.database.Row;

import com.sun.lwuit.h_2;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Scrollable container of grid rows. It keeps the rows indexed by name,
 * tracks the selected row and runs the form's focus actions when the
 * selection changes.
 */
public final class ItemBrowser extends h_2 implements com.sun.lwuit.b.a_2 {

    /**
     * Offset code that routes a motion to leftMotion and its position to k(). Any other offset,
     * which is always 0 in the calls here, routes to rightMotion and l().
     */
    private static int forwardKind = 1;

    /**
     * Running scroll motion.
     */
    private com.sun.lwuit.a.c_2 leftMotion;

    /**
     * Running scroll motion.
     */
    private com.sun.lwuit.a.c_2 rightMotion;

    /**
     * Rows held by this container.
     */
    private Vector items = new Vector();

    /**
     * Index of the currently selected item or -1 if none.
     */
    private int selectedIndex = -1;

    /**
     * Items by name to speed up lookups.
     */
    private Hashtable itemsByName = new Hashtable();

    /**
     * Set only through setFlags and read back by isTwoPane. No code in this class branches on it.
     */
    private boolean twoPane = false;

    /**
     * Set only through setFlags and read back by isPinned.
     */
    private boolean pinned = false;

    /**
     * Index given to the constructor and only returned by getDefaultIndex.
     */
    private int defaultIndex = 0;

    /**
     * Creates the container without any items (yet).
     */
    public ItemBrowser(int width, int height, int defaultIdx) {
        super();
        defaultIndex = defaultIdx;

        // Zeroes the values on both objects from u_() and ai() through their b and a setters,
        // before the grid layout is applied.
        com.sun.lwuit.g.d lPadding = u_();
        lPadding.b(0, 0, 0, 0);
        lPadding.a(0, 0, 0, 0);
        com.sun.lwuit.g.d sPadding = ai();
        sPadding.b(0, 0, 0, 0);
        sPadding.a(0, 0, 0, 0);

        this.o(true);
        // width and height go straight to GridLayout as its two dimensions.
        this.a(new GridLayout(width, height));
    }

    /**
     * Replaces the motion for one offset with a new one from pos to endPos and starts it at once.
     * It is built by c_2.b with 150 when ag() is true, else by c_2.a with 0. Afterwards this
     * container is handed to the object from ab() when there is one.
     */
    private void startScroll(int pos, int endPos, int offset) {
        com.sun.lwuit.a.c_2 motion;

        if (ag()) {
            motion = com.sun.lwuit.a.c_2.b(pos, endPos, 150);

            if (offset == forwardKind) {
                this.leftMotion = motion;
                this.leftMotion.a();
            } else {
                this.rightMotion = motion;
                this.rightMotion.a();
            }
        } else {
            motion = com.sun.lwuit.a.c_2.a(pos, endPos, 0);

            if (offset == forwardKind) {
                this.leftMotion = motion;
                this.leftMotion.a();
            } else {
                this.rightMotion = motion;
                this.rightMotion.a();
            }
        }

        com.sun.lwuit.o listener = this.ab();
        if (listener != null){
            listener.a((com.sun.lwuit.a.a_2) this);
        }
    }

    /**
     * Applies one motion's current position. The offset-0 motion goes to l() and the form's scroll
     * state; the forwardKind motion goes to k(), which also updates the form's row height. Once
     * motion.b() is true the position is checked against [0, limit]: below zero restarts a motion
     * back to 0, inside the range drops the motion, and above the limit restarts it back to the
     * limit. For example, C().b() 400 and z() 300 give a limit of 100, so a position of 130 starts
     * a motion from 130 to 100.
     */
    private boolean stepMotion(com.sun.lwuit.a.c_2 motion, int offset) {
        boolean dirty = false;

        if (motion != null) {
            int pos = motion.c();
            if (motion.b()) {
                if (pos < 0) {
                    startScroll(pos, 0, offset);
                } else if (offset == 0) {
                    // pos == 0 is tested on its own so that a zero position ends the motion even
                    // when the limit is negative.
                    if (pos == 0 || pos <= this.C().b() - this.z()){
                        this.rightMotion = null;
                    } else {
                        startScroll(pos, this.C().b() - this.z(), 0);
                    }
                } else if (pos == 0 || pos <= this.C().a() - this.y()){
                    this.leftMotion = null;
                } else {
                    startScroll(pos, this.C().a() - this.y(), forwardKind);
                }
            }

            if (offset == 0) {
                this.l(pos);
                DataForm form = (DataForm)this.H();
                if (form != null) {
                    form.updateScrollState(pos);
                }
            } else {
                this.k(pos);
                dirty = true;
            }
            // Both branches report a change, so any non-null motion makes this return true.
            dirty = true;
        }

        return dirty;
    }

    /**
     * Rows are kept in insertion order. A row whose key is null or empty stays out of the name
     * index, and a later row with an equal key replaces the earlier one there. Registering as the
     * row's listener makes its events come back through a(...).
     */
    public final void addItem(GridRow item) {
        this.items.addElement(item);
        String name = item.getKeys();
        if (name != null && name.length() > 0){
            this.itemsByName.put(name, item);
        }

        item.addListener(this);
        this.f(item);
    }

    /**
     * Dispatches on evt.b(). Type 1 selects the sending row by its own row index, and type 2
     * clears the selection. Type 3 lets the form fill a fresh ItemList and shows it only when it
     * ends up non-empty. Any other type goes to the form's handleClick.
     */
    @Override
    public final void a(com.google.zxing.client.android.c.n evt) {
        int type = evt.b();
        if (type == 1) {
            setSelectedIndex(((GridRow)evt.a()).getRowIndex());
        } else {
            if (type == 2) {
                setSelectedIndex(-1);
            } else {
                if (type == 3) {
                    ItemList buffer = new ItemList();
                    ((DataForm)H()).onSelect(buffer, 0);

                    if (buffer.getCount() > 0){
                        buffer.showPopup();
                    }
                } else {
                    ((DataForm)H()).handleClick();
                }
            }
        }
    }

    public final void setFlags(boolean twoColumn, boolean stretched) {
        this.twoPane = twoColumn;
        this.pinned = stretched;
    }

    public final int getDefaultIndex(){
        return this.defaultIndex;
    }

    public final DataForm getScreen() {
        return (DataForm)this.H();
    }

    /**
     * This getter and getSelectedSource both bound-check selectedIndex, so -1 yields null instead
     * of an exception.
     */
    public final String getSelectedName(){
        String name = null;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            name = ((GridRow)this.items.elementAt(this.selectedIndex)).getKeys();
        }
        return name;
    }

    public final Row getSelectedSource(){
        Row row = null;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            row = ((GridRow)this.items.elementAt(this.selectedIndex)).getTable();
        }
        return row;
    }

    public final int getSelectedIndex(){
        return this.selectedIndex;
    }

    /**
     * With no selection (-1) this is true whenever there is at least one row, while hasPrevious is
     * false.
     */
    public final boolean hasNext(){
        return this.selectedIndex < this.items.size() - 1;
    }

    public final boolean hasPrevious(){
        return this.selectedIndex > 0;
    }

    /**
     * Returns null and changes nothing when no row is selected. On the last row,
     * setSelectedIndex(size) is rejected by its bound check, so the selection stays put and that
     * row's key is returned again.
     */
    public final String selectNext() {
        String name;

        if (this.selectedIndex == -1) {
            name = null;
        } else {
            if (this.selectedIndex < this.items.size()) {
                this.setSelectedIndex(this.selectedIndex + 1);
            }
            name = ((GridRow)this.items.elementAt(this.selectedIndex)).getKeys();
        }
        return name;
    }

    /**
     * Stops at index 0 and returns row 0's key again when that row is already selected.
     */
    public final String selectPrevious() {
        String name;

        if (this.selectedIndex == -1) {
            name = null;
        } else {
            if (this.selectedIndex > 0) {
                this.setSelectedIndex(this.selectedIndex - 1);
            }
            name = ((GridRow)this.items.elementAt(this.selectedIndex)).getKeys();
        }
        return name;
    }

    /**
     * Counts entries in the name index, so rows with a null or empty key are left out and rows
     * sharing a key count once.
     */
    public final int getCount(){
        return this.itemsByName == null ? 0 : this.itemsByName.size();
    }

    /**
     * Calls onReset on each row in insertion order; the selection and the name index are left as
     * they are.
     */
    public final void refreshItems() {
        for (int i = 0; i < this.items.size(); i++) {
            ((GridRow)this.items.elementAt(i)).onReset();
        }
    }

    public final boolean isTwoPane(){
        return this.twoPane;
    }

    public final boolean isPinned(){
        return this.pinned;
    }

    /**
     * Combines the superclass result with one step of each running motion, and returns true if any
     * of them reports a change.
     */
    @Override
    public final boolean am() {
        boolean dirty = super.am();

        if (this.leftMotion != null) {
            dirty |= this.stepMotion(this.leftMotion, forwardKind);
        }

        if (this.rightMotion != null) {
            dirty |= this.stepMotion(this.rightMotion, 0);
        }

        return dirty;
    }

    /**
     * Acts only when ak() is true, and first clears that state through h(false). T() and S() give
     * the offset-0 and forwardKind positions, and any position outside [0, limit] gets a motion
     * straight back into range. Only when both positions are in range does it start free motions
     * with velocity thr. Their target lies boundary past the end picked by the sign of thr:
     * -boundary when thr is negative, otherwise limit + boundary.
     */
    @Override
    public final void b(int x, int y) {
        if (this.ak()) {
            this.h(false);
            int rightSide = this.T();
            boolean triggered = false;
            if (rightSide < 0) {
                this.startScroll(rightSide, 0, 0);
                triggered = true;
            } else if (rightSide != 0 && rightSide > this.C().b() - this.z()) {
                this.startScroll(rightSide, this.C().b() - this.z(), 0);
                triggered = true;
            }

            int leftSide = this.S();
            if (leftSide < 0) {
                this.startScroll(leftSide, 0, forwardKind);
                triggered = true;
            } else if (leftSide != 0 && leftSide > this.C().a() - this.y()) {
                this.startScroll(leftSide, this.C().a() - this.y(), forwardKind);
                triggered = true;
            }

            if (!triggered) {
                // For example, with ag() true and y() 120, boundary is 60. A negative thr then
                // aims the forwardKind motion at -60, and stepMotion later bounces it back to 0.
                float thr = com.sun.lwuit.l.b().d(true);
                int boundary = this.y() / 2;
                // Without ag() the target is the exact end, so the motion does not go past it.
                if (!this.ag()) {
                    boundary = 0;
                }
                if (thr < 0.0F) {
                    // A position of exactly 0 gets no new motion, but a motion still stored from
                    // before is started again below.
                    if (leftSide != 0) {
                        this.leftMotion = com.sun.lwuit.a.c_2.a(leftSide, -boundary, thr);
                    }
                    if (rightSide != 0) {
                        this.rightMotion = com.sun.lwuit.a.c_2.a(rightSide, -boundary, thr);
                    }
                } else {
                    if (leftSide != 0) {
                        this.leftMotion = com.sun.lwuit.a.c_2.a(leftSide, this.C().a() - this.y() + boundary, thr);
                    }
                    if (rightSide != 0) {
                        this.rightMotion = com.sun.lwuit.a.c_2.a(rightSide, this.C().b() - this.z() + boundary, thr);
                    }
                }
                if (this.leftMotion != null) {
                    this.leftMotion.a();
                }
                if (this.rightMotion != null) {
                    this.rightMotion.a();
                }
            }
        }
    }

    /**
     * Matches on the primary key value of the row's Row, not on getKeys, and skips rows that have
     * no Row. Each match calls setSelectedIndex, so with duplicates the last match ends up
     * selected and the footer actions can run once per match.
     */
    public final void selectByName(String name) {
        for (int i = 0; i < this.items.size(); i++) {
            GridRow item = (GridRow)this.items.elementAt(i);
            if (item.getTable() != null && item.getTable().getPkValue().equals(name)) {
                this.setSelectedIndex(i);
            }
        }
    }

    /**
     * Looks the key up in the name index. Only when that index is null is it rebuilt from every
     * row, returning the match found along the way.
     */
    public final GridRow findByName(String name) {
        GridRow found = null;
        if (this.itemsByName != null) {
            found = (GridRow)this.itemsByName.get(name);
        } else {
            this.itemsByName = new Hashtable();
            for (int i = 0; i < this.items.size(); i++) {
                GridRow item = (GridRow)this.items.elementAt(i);
                String itemName = item.getKeys();
                this.itemsByName.put(itemName, item);
                if (itemName.equals(name)) {
                    found = item;
                }
            }
        }
        return found;
    }

    /**
     * Each forwardKind position change, including those from stepMotion, also passes S() to the
     * form's setRowHeight.
     */
    @Override
    protected final void k(int delta) {
        super.k(delta);

        DataForm form = (DataForm) H();
        if (form != null) {
            form.setRowHeight(S());
        }
    }

    public final void select(int index) {
        this.setSelectedIndex(index);
    }

    /**
     * Ignores an index at or past the row count, and ignores a repeat of the current index, so
     * actions do not run again for the same row. The index is stored first so that getSelectedName
     * and getSelectedSource below already see it. An index of -1 clears the form's pending key and
     * skips the per-row work.
     */
    public final void setSelectedIndex(int index) {
        if (index < this.items.size() && this.selectedIndex != index) {
            this.selectedIndex = index;
            DataForm form = (DataForm) H();
            form.setPendingKey(this.getSelectedName());

            if (index != -1) {
                GridRow selected = (GridRow)this.items.elementAt(this.selectedIndex);
                selected.aj();

                // Footer rules run only when the form's options define at least one section. An
                // exception from them is logged and sent, and the new selection still stands.
                SectionList sectionList = form.getOptions().getFooterSections();
                if (sectionList != null && sectionList.getCount() > 0) {
                    Row src = this.getSelectedSource();
                    DataHost host = form.getOwner();
                    MenuHost menu = host != null ? host.getContext() : null;
                    ItemState state = new ItemState(form, src, form.getContext(), menu, host);

                    try {
                        ActionExecutor.runRuleActions(src, this.getItem(index), sectionList, state);
                    } catch (Exception err) {
                        AppLogger.logAndSend("runOnFocusAction failed:" + String.valueOf(err));
                    }
                }
            }
        }
    }

    /**
     * -1 maps to null. Any other index outside the list makes Vector.elementAt throw
     * ArrayIndexOutOfBoundsException.
     */
    public final GridRow getItem(int index){
        return index == -1 ? null : (GridRow)this.items.elementAt(index);
    }
}
