/*
 * Paints the scroll areas and thumbs of combo lists, plus the selected value with a drop arrow,
 * using fixed sizes scaled once by BorderStyles.scaleValue. The constructor rewrites both
 * "ComboBoxList" styles held by the manager: it passes zeros to b and sets a_2.a() on each. Both
 * scroll painting methods create the tracks and thumb painters on first use, then hand a fixed
 * arrowWidth size and the matching track and thumb to the inherited multi-argument a. The two
 * thumb painter classes read verticalThumb and horizontalThumb back from this renderer while they
 * paint.
 */
package app.combo;

import app.ui.BorderStyles;
import com.sun.lwuit.g.d;
import com.sun.lwuit.g.e;

public final class ComboBoxRenderer extends com.sun.lwuit.g.b_2 {
	/**
	 * Returned by both a() and b(), and passed as the fixed size argument of the vertical and the
	 * horizontal scroll painting calls.
	 */
	private static final int arrowWidth = BorderStyles.scaleValue(7);
	/**
	 * Written into style slots 1 and 3 of the vertical thumb and slots 0 and 2 of the horizontal
	 * thumb.
	 */
	private static final int thumbInset = BorderStyles.scaleValue(2);
	/**
	 * Sets how many times b repeats its drawing call and the arc values of its last call.
	 */
	private static final int cornerRadius = BorderStyles.scaleValue(10);

	/**
	 * Left package-visible so VerticalThumbPainter and HorizontalThumbPainter can read them; each
	 * holds that painter itself once initScrollbars has run, and null before.
	 */
	com.sun.lwuit.f_2 verticalThumb;
	com.sun.lwuit.f_2 horizontalThumb;

	private com.sun.lwuit.f_2 verticalScroll;
	private com.sun.lwuit.f_2 horizontalScroll;

	public ComboBoxRenderer() {
		super();
		e manager = e.a();
		d style = manager.a("ComboBoxList");
		style.b(0, 0, 0, 0);
		style.a(com.sun.lwuit.g.a_2.a());
		manager.a("ComboBoxList", style);
		
		style = manager.b("ComboBoxList");
		style.b(0, 0, 0, 0);
		style.a(com.sun.lwuit.g.a_2.a());
		manager.b("ComboBoxList", style);
		
	}

	/**
	 * Creates both tracks and both thumbs together, so a null check on either track is enough to
	 * know whether all four fields are set.
	 */
	private void initScrollbars() {
		verticalScroll = new com.sun.lwuit.s();
		verticalScroll.e_("Scroll");
		horizontalScroll = new com.sun.lwuit.s();
		horizontalScroll.e_("HorizontalScroll");
		
		// create scroll thumb painters to layout and paint the thumbs
		verticalThumb = new VerticalThumbPainter(this);
		verticalThumb.e_("ScrollThumb");
		
		d thumbStyle = verticalThumb.ah();
		thumbStyle.b(1, thumbInset);
		thumbStyle.b(3, thumbInset);
		
		horizontalThumb = new HorizontalThumbPainter(this);
		horizontalThumb.e_("HorizontalScrollThumb");
		d hThumbStyle = horizontalThumb.ah();
		hThumbStyle.b(0, thumbInset);
		hThumbStyle.b(2, thumbInset);
		
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final int a() {
		return arrowWidth;
	}

	@Override
	public final void a(final com.sun.lwuit.p g, final com.sun.lwuit.f_2 list, final float currentValue,
			final float previousValue) {
		if (verticalScroll == null) {
			initScrollbars();
		}
		// Stays 0 when the list style's o() is null; otherwise it takes o().i().
		int scrollGap = 0;
		if (list.u_().o() != null) {
			scrollGap = list.u_().o().i();
		}
		
		int right = list.u();
		// When list.az() is true, the area begins scrollGap past list.u(); otherwise it ends
		// scrollGap before list.u() + list.y(). For example, with u() = 0, y() = 240, arrowWidth 7
		// and scrollGap 2, arrowX is 240 - 7 - 2 = 231.
		int arrowX =  (list.az()) ? (right) + scrollGap: (list.u()
				+ list.y() - arrowWidth - scrollGap);

		int arrowY = list.v();
		int arrowHeight = list.z();
		a(g, list, currentValue, previousValue, true, arrowX, arrowY, arrowWidth,
				arrowHeight, verticalScroll, verticalThumb);
	}

	/**
	 * Renders the model's selected value through the list's own renderer, then either draws the
	 * built-in two-layer arrow (only when currentVal is null and hideArrow is false) or hands
	 * painting to currentVal.
	 */
	public final void paintArrow(com.sun.lwuit.p g, com.sun.lwuit.t list, com.sun.lwuit.w currentVal,
			boolean hideArrow) {
		d style = list.u_();
		int paddingLeft = style.e(1);
		int paddingRight = style.e(3);
		a(g, (com.sun.lwuit.f_2) list);
		
		com.sun.lwuit.f.c_2 m = list.r();
		com.sun.lwuit.f.b_2 r = list.aA();
		Object value = m.a(m.b());
		int dScale = style.k().a();
		int x = list.u() + style.e(0);
		
		// The renderer is only asked for a component when m.a() is positive. Its width is list.y()
		// less dScale, twice paddingRight and paddingLeft: with y() = 200, dScale 12 and both
		// paddings 4, that is 200 - 12 - 8 - 4 = 176.
		if (m.a() > 0) {
			com.sun.lwuit.f_2 rend = r.a(list, value, m.b(), list.aa());
			rend.e(x);
			rend.f(list.v() + style.e(0));
			rend.i((list.y() - dScale - paddingRight*2 - paddingLeft));
			rend.j(list.z() - style.e(0) - style.e(2));
			rend.a(g);
		}
		if (currentVal == null) {
			if (!hideArrow) {
				// With list.z() = 44, h = 10, yTop = 7, halfWidth = 5 and yBottom = 17. The outer
				// triangle uses (0,7), (10,7), (5,17) and the inner one (2,9), (8,9), (5,15). The
				// g.a(xPos, yPos) call is paired with the negated call below.
				int h = (list.z() - 4) / 4;
				int yPos = list.v();
				int xPos = list.u() + list.y() - h - paddingRight;
				g.a(xPos, yPos);
				g.a(style.a());

				int yTop = 2 + h / 2;
				int halfWidth = h / 2;
				int yBottom = yTop + h;
				// the arrow is drawn as two triangles, the second one inset by 2 pixels
				g.a(0x111111);
				g.c(0, yTop, h, yTop, halfWidth, yBottom);
				g.a(0x000000);
				g.c(2, yTop + 2, h - 2, yTop + 2, halfWidth, yBottom - 2);
				g.a(-xPos, -yPos);
			}
		} else {
			currentVal.a(g, null);
		}
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final int b() {
		
		return arrowWidth;
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void b(com.sun.lwuit.p g, com.sun.lwuit.a_2 li) {
		// bounds is list height less two gaps: with z() = 30 and aG() = 3, bounds is 24. That size
		// is used for both sides of everything drawn below.
		d style = li.u_();
		int x, y;
		int gap = li.aG();
		int bounds = li.z() - gap * 2;
		a(g, li, li.f(),
				bounds + gap);
		int oldColor = style.j();
		g.a(oldColor);
		
		int shadowColor = style.a();
		
			// When az() is true, x is measured back from the right end u() + y(); otherwise it is
			// measured forward from u().
			int left = li.u();
			if (li.az()) {
				x = left
						+ li.y() - style.a(li.az(), 1) - bounds;
			} else {
				x = style.a(li.az(), 1) + left;
			}
		
		
		y = li.v() + gap;
		g.a(x, y);
		g.a(shadowColor, a(shadowColor), 1, 1, bounds - 1, bounds - 1, false);
		g.a(li.ah().a());

		// Repeats the call cornerRadius times with arc values 0 up to cornerRadius - 1, then draws
		// once more in oldColor with the full cornerRadius.
		for(int i = cornerRadius; i > 0; i--) {
			g.a(0, 0, bounds, bounds, cornerRadius - i, cornerRadius- i);
		}
		
		g.a(oldColor);
		g.a(0, 0, bounds, bounds, cornerRadius, cornerRadius); 
		if(li.r()) {
		int oldColor1 = g.d();
		// The mask with 0x000000 always gives 0, so the colour set here is 0x111111 whatever
		// oldColor1 was. The mark is drawn once after g.a(0, 1) and once after g.a(0, -1) in the
		// saved colour.
		g.a((oldColor1 & 0x000000) | 0x111111);
		g.a(0, 1);
		a(g, bounds, bounds);
		g.a(oldColor1);
		g.a(0,-1);
		a(g, bounds, bounds);
		}
		// Pairs with g.a(x, y) above.
		g.a(-x, -y);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void b(com.sun.lwuit.p g, com.sun.lwuit.f_2 list, float currentValue,
			float previousValue) {
		// Same lazy creation as the vertical method, since either may be the first to paint.
		if (horizontalScroll == null) {
			initScrollbars();
		}
		int scrollGap = 0;
		if (list.u_().o() != null) {
			scrollGap = list.u_().o().i();
		}

		// The horizontal area sits at the bottom of the list: for v() = 10, z() = 100, arrowWidth
		// 7 and scrollGap 2, it starts at 10 + 100 - 7 - 2 = 101 and spans list.y().
		a(g, list, currentValue, previousValue, false, list.u(), list
				.v()
				+ list.z() - arrowWidth - scrollGap, list.y(), arrowWidth,
				horizontalScroll, horizontalThumb);

	}

	
}
