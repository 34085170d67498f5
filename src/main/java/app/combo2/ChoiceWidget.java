/*
 * Operations a choice control offers: item management, selection by index or by object, theme and
 * renderer, read-only state, a listener and a command, plus the component to place on a form.
 * ChoiceController implements them, mostly by forwarding to a ComboBox.
 */
package app.combo2;

import app.combo.ItemActionListener;
import app.form.ColorScheme;
import com.sun.lwuit.f_2;
import com.sun.lwuit.n;
import com.sun.lwuit.w;

public interface ChoiceWidget {
	public abstract void addItem(Object item);
	/**
	 * ChoiceController returns -2 here while in inline mode.
	 */
	public abstract int getSelectedIndex();
	public abstract void setTheme(ColorScheme cs);
	public abstract void setReadOnly(boolean b);
	public abstract void setItems(Object[] items);
	/**
	 * In ChoiceController a negative index returns the inline view's h(), or null.
	 */
	public abstract Object getItem(int index);
	public abstract void select(int selectedIndex);
	public abstract void setSelectedItem(Object item);
	public abstract int size();
	public abstract void clear();
	public abstract void setSelectedIndex(int index);
	public abstract f_2 getView();
	public abstract void setListener(ItemActionListener listener);
	public abstract void setRenderer(n renderer);
	public abstract void setCommand(w item);
}
