/*
 * Stacks children from y 0 downward at their preferred heights. The child that crosses the
 * container's o() height is clipped, and every later child gets zero height. Widths are capped at
 * q_(). When clipped, an ItemBrowser in two-pane mode that is not pinned and whose screen has a
 * positive page size loses one more pixel.
 */
package app.combo;

import app.filter.ItemBrowser;

import com.sun.lwuit.h_2;

public final class RowLayout extends com.sun.lwuit.e.b_2 {
    public RowLayout() {
        super(2);
    }

    @Override
    public final void a(h_2 container) {
        int containerWidth = container.q_();
        int containerHeight = container.o();
        int componentCount = container.aB();
        int offsetY = 0;
        for (int i = 0; i < componentCount; i++) {
            com.sun.lwuit.f_2 component = container.d(i);
            boolean twoPaneHidden;
            if (component instanceof ItemBrowser) {
                final ItemBrowser browser = (ItemBrowser) component;
                if (browser.isTwoPane() && !browser.isPinned()) {
                    twoPaneHidden = browser.getScreen().getOptions().getPageSize() > 0;
                } else {
                    twoPaneHidden = false;
                }
            } else {
                twoPaneHidden = false;
            }
            int componentHeight = component.F();
            if (offsetY >= containerHeight) {
                componentHeight = 0;
            } else if (offsetY + componentHeight > containerHeight) {
                // E.g. o() 400, offsetY 350 and a preferred height of 100 give 50, or 49 for such
                // an ItemBrowser.
                componentHeight = (containerHeight - offsetY) - (twoPaneHidden ? 1 : 0);
            }
            component.i(Math.min(containerWidth, component.E()));
            component.j(componentHeight);
            component.e(0);
            component.f(offsetY);
            offsetY += componentHeight;
        }
    }
}
