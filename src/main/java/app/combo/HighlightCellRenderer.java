package app.combo;

final class HighlightCellRenderer extends MenuCellRenderer {
    HighlightCellRenderer(com.sun.lwuit.n font) {
        super(font);
    }

    @Override
    public final void a(com.sun.lwuit.p graphics) {
        super.a(graphics);
        // The line starts 3 past u() and ends 3 short of y(), one row above v()+z().
        int startX = u() + 3;
        graphics.a(0);
        // line along the bottom edge of the cell
        int py = v() + z() - 1;
        graphics.c(startX, py, y() - 3, py);
    }
}
