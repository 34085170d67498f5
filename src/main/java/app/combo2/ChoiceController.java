/*
 * Puts a ComboBox behind the ChoiceWidget calls and, in inline mode, a ChoiceViewAction text view
 * in front of it. Most calls forward to the ComboBox. Releasing a press on the view calls
 * refreshView, which calls the a method of whichever of the two components has a non-null H().
 * When the ComboBox then fires an action, a(n) drops this listener, calls refreshView again and
 * copies the ComboBox's q() text into the view. getView returns the view in inline mode and the
 * ComboBox otherwise.
 */
package app.combo2;

import app.combo.ItemActionListener;
import app.image.base.AbstractImageField;
import app.form.ColorScheme;
import app.form.Control;
import app.ui.ColorNames;
import com.sun.lwuit.ad;
import com.sun.lwuit.f_2;
import com.sun.lwuit.n;
import com.sun.lwuit.w;

public final class ChoiceController implements ChoiceWidget, com.sun.lwuit.b.a_2,
		com.sun.lwuit.b.b_2 {
	/**
	 * Stays null unless inline is true, so every method that touches it must check or be reached
	 * only in inline mode.
	 */
	private ad view = null;

	private ComboBox choiceList = null;

	private boolean inline = true;

	private ItemActionListener listener;

	/**
	 * Colours come from form.getBox() when a form is given, otherwise from
	 * ColorNames.defaultStyle; the field style is applied to both components.
	 */
	public ChoiceController(final Object[] items, final n renderer,
			final boolean inline, final Control form,
			final String currentValue) {
		ColorScheme colors = ColorNames.defaultStyle;
		if (form != null) {
			colors = form.getBox();
		}
		this.choiceList = new ComboBox(items, renderer, colors);
		if (form != null) {
			AbstractImageField.applyFieldStyle(choiceList, form);
		}
		this.inline = inline;
		if (this.inline) {
			// A null currentValue is shown as an empty string.
			String valueText = (currentValue == null) ? "" : currentValue;
			this.view = new ChoiceViewAction(this, valueText);
			view.aq();
			if (form != null) {
				AbstractImageField.applyFieldStyle(this.view, form);
			}
			choiceList.c(view.ai());
			choiceList.b(view.ah());
		}
	}

	/**
	 * Only valid in inline mode, since view is dereferenced first. When view.H() is non-null, view
	 * is passed first and this registers with choiceList; otherwise the two swap places in the
	 * call.
	 */
	final void refreshView() {
		if (view.H() != null) {
			view.H().a(view, choiceList,
					null);
			choiceList.a(this);
		} else {
			choiceList.H().a(choiceList, view,
					null);
		}
	}

	@Override
	public final Object getItem(int i) {
		if (i >= 0) {
			return this.choiceList.getItem(i);
		} else if (inline) {
			return this.view.h();
		}
		return null;
	}

	@Override
	public final void a(int x, int y) {
		listener.onItemAction(null,0);
	}

	@Override
	public final void setTheme(final ColorScheme colors) {
		if (view != null) {
			AbstractImageField.applyLayoutInfo(view, colors);
		}
		this.choiceList.setTheme(colors);
	}

	@Override
	public final void setListener(ItemActionListener listener) {
		if (this.inline) {
			view.a((com.sun.lwuit.b.b_2) this);
		}
		this.choiceList.setListener(listener);
		this.listener = listener;

	}

	@Override
	public final void a(com.google.zxing.client.android.c.n arg0) {
		this.choiceList.b(this);
		refreshView();
		// q() is cast to String; null leaves the view text unchanged.
		String text = (String) this.choiceList.q();
		if (text != null) {
			view.e(text);
		}
	}

	public final void setPreferredSize(com.sun.lwuit.c.a_2 d) {
		if (view != null) {
			view.a(d);
		}
		choiceList.a(d);
	}

	@Override
	public final void setRenderer(final n renderer) {
		this.choiceList.u_().a(renderer);
		if (view != null)
			this.view.u_().a(renderer);

	}

	@Override
	public final void setCommand(final w item) {
		this.choiceList.setCommand(item);

	}

	@Override
	public final void setReadOnly(final boolean b) {
		this.choiceList.setReadOnly(b);

	}

	@Override
	public final void addItem(final Object item) {
		this.choiceList.addItem(item);

	}

	@Override
	public final void setItems(final Object[] items) {
		this.choiceList.setItems(items);

	}

	@Override
	public final void select(int selectedIndex) {
		this.choiceList.select(selectedIndex);

	}

	@Override
	public final void setSelectedItem(Object item) {
		this.choiceList.setSelectedItem(item);
	}

	@Override
	public final int size() {
		return this.choiceList.size();

	}

	@Override
	public final void clear() {
		this.choiceList.clear();

	}

	@Override
	public final void setSelectedIndex(int index) {
		this.choiceList.setSelectedIndex(index);
	}

	@Override
	public final f_2 getView() {
		return this.inline ? this.view : this.choiceList;
	}

	@Override
	public final int getSelectedIndex() {
		// Inline mode always reports -2, whatever the ComboBox has selected.
		if (this.inline) {
			return -2;
		}
		return this.choiceList.o();
	}

}
