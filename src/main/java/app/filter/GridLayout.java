/*
 * Places a container's children in a grid with a fixed column count, and works out the container's
 * size from its first child and a stored row count. The placement method a(h_2) gives each column
 * an equal share of the container's q_() minus V(), and moves down one row after every columns-th
 * child. The sizing method b(h_2) requires the container to be an ItemBrowser whose children are
 * GridRow objects. It also grows the height to fit a selected row that is taller than the first
 * row's scroll limit.
 */
package app.filter;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

public final class GridLayout extends com.sun.lwuit.e.e {

    private int columns, rows;

    /**
     * Both counts must be positive; zero or less throws IllegalArgumentException, which also
     * protects the division and the modulo in a().
     */
    public GridLayout(int rows, int columns) {
        if (rows <= 0 || columns <= 0)
            throw new IllegalArgumentException();
        this.columns = columns;
        this.rows = rows;
    }

    public final void a(h_2 container) {

        int x = 0, y = 0;
        int width = 0, height = 0;
        int wid = container.q_() - container.V();
        int componentCount = container.aB();
        // Each column gets an equal integer share: 245 across 3 columns gives 81, and the
        // remaining 2 are left unused.
        int w = wid / columns;

        for (int i = 0; i < componentCount; i++) {

            f_2 component = container.d(i);
            width = component.E();
            height = component.F();
            component.i(width);
            component.j(height);

            // The column index is i % columns; with 3 columns and w = 100, child 4 lands at x =
            // 100 in the second row.
            x = (i % columns) * w;
            component.e(x + 0);
            component.f(y);

            // y advances only after the last child of a row, by that child's z(), so rows of
            // uneven children take their step from their last child.
            if (((i + 1) % columns) == 0) {
                y += component.z();
            }
        }
    }

    public final com.sun.lwuit.c.a_2 b(h_2 container) {

        ItemBrowser browser = (ItemBrowser) container;
        int columnWidth = 0, rowHeight = 0;

        if (container.aB() > 0) {
            f_2 firstComponent = container.d(0);
            columnWidth = firstComponent.E();
            rowHeight = ((GridRow) firstComponent).getScrollLimit();
        }

        int scrollAmount = 0;

        // A selected row taller than the first row's collapsed height adds its extra height.
        GridRow selected = browser.getItem(browser.getSelectedIndex());
        int selectedHeight = selected != null ? selected.F() : 0;
        if (selectedHeight > rowHeight) {
            scrollAmount = selectedHeight - rowHeight;
        }

        // With 3 columns 80 wide and 4 rows of 50, the base size is 240 by 200 before scroll-bar
        // and selection extras. An empty container gives 0 by 0.
        int wid = columnWidth * columns;
        int het = rowHeight * rows;
        int extraWidth = 0, extraHeight = 0;

        // ItemBrowser scrolls both ways (o(true)), so aP() answers for both scroll bars.
        if (browser.aP())
            extraHeight = com.sun.lwuit.g.e.a().b().b();
        if (browser.aP())
            extraWidth = com.sun.lwuit.g.e.a().b().a();

        return new com.sun.lwuit.c.a_2(wid + extraWidth, het + extraHeight + scrollAmount);
    }
}
