/*
 * Collects BaseCommand items in insertion order, with "-" separator entries among them, and opens
 * a ComboPopup over them using the stored ColorScheme.
 */
package app.combo;

import app.actions.BaseCommand;
import app.form.ColorScheme;

import java.util.Vector;

public final class ItemList {

	private Vector items = new Vector();
	private ColorScheme listener;

	public final int getCount() {
		return items.size();
	}

	public final BaseCommand getItem(final int i) {
		// Indexes at or past the end give null; a negative index reaches Vector.elementAt and
		// throws ArrayIndexOutOfBoundsException.
		if (i < items.size())
			return (BaseCommand) items.elementAt(i);
		return null;
	}

	public final void setListener(ColorScheme table) {
		this.listener = table;
	}

	public final void addItem(final BaseCommand item) {
		items.addElement(item);
	}

	public final void showPopup() {
		// The popup copies the non-separator items into its own Vector, but it may disable items
		// held in this list.
		new ComboPopup(items, listener).aG();
	}

	public final Vector getItems() {
		// The live Vector is returned, so changes through it change this list.
		return items;
	}

	public final void addSeparator() {
		addItem(new SeparatorItem("-"));
	}

	public final void clear() {
		items.removeAllElements();
	}

}
