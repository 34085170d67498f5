/*
 * A list entry for one match. The constructor styles both of its styles with pressedBorder, clears
 * a_2 and sets shared insets, then gives the selected style the border of the owner's form scheme.
 * Releasing a press on it sends its text and Suggestion to the owning FindDialog and calls
 * display.
 */
package app.combo2;

import app.ui.BorderStyles;
import com.sun.lwuit.g.d;
import com.sun.lwuit.s;

final class FindResultItem extends s {

	private FindDialog owner = null;

	private Suggestion resultIndex;

	public FindResultItem(String text, Suggestion index, FindDialog owner) {
		super(text);
		this.owner = owner;
		resultIndex = index;
		d hStyle = ai();
		d nStyle = ah();
		d[] cStyles = new d[] { nStyle, hStyle };
		int pad = gap;
		for (int i = 0; i < cStyles.length; i++) {
			cStyles[i].a(defaultStyle);
			com.sun.lwuit.g.a_2 bg = null;
			cStyles[i].a(bg);
			// topInset is computed once, by the first instance, and shared by all later ones. An
			// empty label is briefly set to "Temp" so F() measures a non-empty item, then the
			// original text is put back. For example, adjusted 48 and current 40 give an inset of
			// 4.
			if (topInset == -1) {
				String labelText = aA();
				if (labelText == null || labelText.length() == 0) {
					e("Temp");
				}
				int required = BorderStyles.defaultSize;
				int current = F();
				int adjusted = BorderStyles.adjustWidth(required, current);
				if (current < adjusted) {
					topInset = (adjusted - current) / 2;
				} else {
					topInset = 0;
				}
				e(labelText);
			}
			cStyles[i].a(topInset, topInset, pad, pad);
		}
		// owner.getSelection() must return a form here, because its scheme's border is read.
		hStyle.a(this.owner.getSelection().getBox().getBorder());
		c(true);
		com.sun.lwuit.l display = com.sun.lwuit.l.b();
		// Also computed once: for a 240 by 320 display and a margin of 15, the width is (240 - 15)
		// / 3 = 75.
		if (itemWidth == 0) {
			int width = display.o();
			int height = display.p();
			int minWidth = Math.min(width, height);
			int totalWidth = minWidth - margin;
			itemWidth = (totalWidth / 3);
		}
		g(itemWidth);
	}

	@Override
	public final void b(int x, int y) {
		owner.setSource(aA(), resultIndex);
		owner.display();
	}

	/**
	 * -1 means no instance has computed the inset yet.
	 */
	private static int topInset = -1;

	private static int itemWidth = 0;

	private static final com.sun.lwuit.n defaultStyle = BorderStyles.pressedBorder;

	private static final int gap = BorderStyles.scaleValue(3);
	private static final int margin = BorderStyles.scaleValue(15);
}
