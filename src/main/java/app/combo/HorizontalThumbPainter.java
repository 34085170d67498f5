/*
 * Paints the horizontal scroll thumb. After initScrollbars runs, parent.horizontalThumb is this
 * painter, so the u(), v(), y() and z() values it reads are its own. It calls g.d in black, then
 * makes four short g.c calls in 0xD3D3D3 at the ends of the first and last rows.
 */
package app.combo;

final class HorizontalThumbPainter extends com.sun.lwuit.s {

	private ComboBoxRenderer parent;

	/**
	 * The parent renderer must assign its horizontalThumb field before this paints, or t is null.
	 */
	HorizontalThumbPainter(ComboBoxRenderer r) {
		super();
		parent = r;
	}

	@Override
	public final void a(com.sun.lwuit.p g) {
		com.sun.lwuit.f_2 t = parent.horizontalThumb;
		int x1 = t.u();
		int y1 = t.v();
		int w = t.y();
		int h = t.z();
		g.a(0x000000);
		g.d(t.u(), t.v(), t.y(), t.z());
		g.a(0xD3D3D3);
		g.c(x1, y1, x1 + 1, y1);
		g.c(x1 + w, y1, x1 + w - 1, y1);
		g.c(x1, y1 + h - 1, x1 + 1, y1 + h - 1);
		g.c(x1 + w, y1 + h - 1, x1 + w - 1, y1 + h - 1);
	}
}
