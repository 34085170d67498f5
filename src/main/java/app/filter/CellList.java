/*
 * Header container for a grid's cells. The constructor installs a layout manager and turns on one
 * inherited setting. findCell looks up a child cell by its label. The t override runs the
 * inherited pass and then gives only the first cell a left border. A dirty flag can be raised by
 * callers and read back.
 */
package app.filter;

import com.sun.lwuit.h_2;

import java.util.Vector;

/**
 *     Container holding the header cells of a grid
 *
 */
public final class CellList extends h_2 {

    /**
     * Set by markDirty and never cleared anywhere in this class, so once set it stays true.
     */
    private boolean dirty = false;
    public Vector cells = new Vector();

    public CellList() {
        com.sun.lwuit.e.b_2 unLayoutManager = new com.sun.lwuit.e.b_2(1);
        a(unLayoutManager);
        m(true);
        aq();
    }

    public final void markDirty() {
        dirty = true;
    }

    public final boolean isDirty() {
        return dirty;
    }

    /**
     * Linear scan over the child components in order. The first cell whose label equals the key
     * wins, and null is returned when none match. Every child must be a GridCell with a non-null
     * label, or the cast or the equals call fails.
     */
    public final GridCell findCell(String key) {
        GridCell toReturn = null;

        for (int i = 0; i < aB(); i++) {
            GridCell cell = (GridCell)d(i);
            if (cell.getLabel().equals(key)) {
                toReturn = cell;
                break;
            }
        }
        return toReturn;
    }

    public final void k(int position) {
        super.k(position);
    }

    /**
     * Reads the public cells vector, not the child components that findCell scans, so callers must
     * keep the two in step.
     */
    public final GridCell getCell(int i) {
        return (GridCell)cells.elementAt(i);
    }

    /**
     * The loop runs over the child count but indexes the cells vector, so cells needs an entry for
     * every child index.
     */
    public final void t() {
        super.t();

        // Only the first cell draws its left border
        for (int i = 0; i < aB(); i++) {
            if (i == 0) {
                getCell(i).setShowBorder(true);
            } else {
                getCell(i).setShowBorder(false);
            }
        }
    }
}
