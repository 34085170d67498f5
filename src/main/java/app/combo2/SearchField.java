/*
 * A text field for FindDialog. It starts with "ABC" so F() measures a filled field, pads the top
 * and bottom equally when that height is below BorderStyles.adjustWidth, then clears its text and
 * registers itself for its own callbacks. Each callback that leaves the text different from the
 * last seen value calls the owner's filter.
 */
package app.combo2;

import app.ui.BorderStyles;
import com.sun.lwuit.ad;
import com.sun.lwuit.g.d;

final class SearchField extends ad implements com.sun.lwuit.b.b_2 {
	private FindDialog owner = null;

	private String lastText;

	SearchField(FindDialog owner) {
		super("ABC", (byte) 0);
		lastText = null;
		int required = BorderStyles.defaultSize;
		int current = F();
		int adjusted = BorderStyles.adjustWidth(required, current);
		if (current < adjusted) {
			// Half the shortfall goes to each of slots 0 and 2: adjusted 48 with current 40 adds 4
			// to each.
			int delta = (adjusted - current) / 2;
			d style = ah();
			style.a(0, style.e(0) + delta);
			style.a(2, style.e(2) + delta);
			style = ai();
			style.a(0, style.e(0) + delta);
			style.a(2, delta + style.e(2));
		}
		e("");
		this.owner = owner;
		a(this);
	}

	@Override
	public final void a(int oldCaret, int newCaret) {
		// A null-aware comparison with lastText, so filter runs once per distinct text and not for
		// callbacks that leave the text unchanged.
		String current = h();
		boolean changed;
		if (lastText == null && current == null) {
			changed = false;
		} else if (lastText != null && current == null) {
			changed = true;
		} else if (lastText == null && current != null) {
			changed = true;
		} else {
			changed = current.equals(lastText) ? false : true;
		}
		if (changed) {
			lastText = current;
			owner.filter(current);
		}
	}
}
