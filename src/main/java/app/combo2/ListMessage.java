/*
 * Paints either its normal content or a fixed message. showTooManyItems, showNoItems and
 * clearMessage set the two flags that a(p) reads.
 */
package app.combo2;

import com.sun.lwuit.h_2;
import com.sun.lwuit.p;

final class ListMessage extends h_2 {
    public ListMessage() {
    }

    private boolean hasMessage = false;
    private boolean showTooMany;

    public final void a (p g) {
        int x = u();
        int y = v();
        g.a(0);
        if (!hasMessage) {
            super.a(g);
        } else {
            // The second line is drawn 20 below the first; both are offset by 2 from u() and v().
            if (showTooMany) {
                g.a("Too many items", x + 2, y + 2);
                g.a("Please enter some starting text", x + 2, y + 2 + 20);
            } else  {
                g.a("No items found", x + 2, y + 2);
            }
        }
    }
    public final void showTooManyItems() {
        showTooMany = true;
        hasMessage = true;
    }
    public final void clearMessage() {
        showTooMany = false;
        hasMessage = false;
    }
    public final void showNoItems() {
        showTooMany = false;
        hasMessage = true;
    }
}
