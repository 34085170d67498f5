/*
 * Text area that, after the inherited e(String) runs, notifies the owning TextInputPage's
 * callback, if set, with code 0.
 */
package app.field;

import app.combo.ItemActionListener;

final class InputArea extends com.sun.lwuit.ac {

	private TextInputPage owner;

	InputArea(TextInputPage owner, String caption) {
		super(caption);
		this.owner = owner;
	}

	@Override
	public final void e(String newVal) {
		super.e(newVal);
		TextInputPage itemArea = owner;
		ItemActionListener act = itemArea.getCallback();
		if (act != null)
			act.onItemAction(itemArea, 0);
	}
}
