/*
 * Shows a popup list built from the BaseCommand entries of a Vector, with separators folded into
 * their preceding items. The constructor sizes the list to its widest entry, styles it with a
 * MenuCellRenderer and registers the popup both as the list's listener and as its own. When an
 * action arrives, the popup may queue the list's q() command, then unregisters itself from
 * ScreenSizeTracker and calls aH(). computeBounds turns the summed component sizes, clamped to the
 * display, into four values that createSnapshot and onSizeChanged apply.
 */
package app.combo;

import app.MapApp;
import app.actions.BaseCommand;
import app.form.ColorScheme;
import app.ui.BorderStyles;
import app.ui.ColorNames;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.g.d;

import java.util.Vector;

public final class ComboPopup extends BaseScreen implements
		SizeChangeListener, com.sun.lwuit.b.a_2{

	private ColorScheme theme;
	private com.sun.lwuit.t list;

	public ComboPopup(final Vector options) {
		this(options, ColorNames.defaultStyle);

	}

	/**
	 * Constructs a new popup list with the menu items as contained in the
	 * itemlist and using the supplied theme
	 * 
	 * @param options
	 *            List of menu items
	 * @param table
	 *            Color theme for popup list
	 */
	public ComboPopup(final Vector options, ColorScheme table) {
		// A null table falls back to ColorNames.defaultStyle.
		theme = table;
		if (theme == null)
			theme = ColorNames.defaultStyle;
		Vector realItems = new Vector();
		BaseCommand item;
		// Non-BaseCommand entries are skipped. A "-" entry is never shown; instead it disables the
		// last item kept so far, and a leading "-" has no effect. For example, [A, "-", B] yields
		// [A, B] with A disabled.
		for (int i = 0; i < options.size(); i++) {
			Object temp = options.elementAt(i);
			if (temp instanceof BaseCommand) {
				item = (BaseCommand) temp;
			if (item.getText().equals("-")) {
				if (realItems.size() > 0)
					((BaseCommand) realItems.elementAt(realItems.size() - 1))
							.disable();
			} else {
				realItems.addElement(item);
			}
			}
		}
		com.sun.lwuit.t l = new com.sun.lwuit.t(realItems);
		// The border is set on a clone, so the shared ColorNames.defaultStyle keeps its own
		// border.
		ColorScheme currentTable = ColorNames.defaultStyle;
		if (currentTable.getBorder() != theme.getBorder()) {
			currentTable = currentTable.clone();
			currentTable.setBorder(theme.getBorder());
		}
		MenuCellRenderer r = new MenuCellRenderer(BorderStyles.defaultBorder,
				currentTable);
		com.sun.lwuit.f.c_2 model = l.r();
		com.sun.lwuit.n metrics = r.u_().k();
		// The width starts from ten "X" characters, so short menus still get that minimum. An
		// entry replaces it only when it measures strictly wider. One extra "X" is appended before
		// the text is passed to l.b.
		int width = metrics.a("XXXXXXXXXX");
		String widest = "XXXXXXXXXX";
		for (int i = 0; i < model.a(); i++) {
			String current = model.a(i).toString();
			int currentWidth = metrics.a(current);
			if (currentWidth > width) {
				width = currentWidth;
				widest = current;
			}
		}
		l.b((Object) (widest + "X"));
		l.a(r);
		l.n(0);
		l.o(1);
		l.e(true);
		d style = l.ah();
		style.b(0, 0, 0, 0);
		style.a(0, 0, 0, 0);
		style.a(com.sun.lwuit.g.a_2.a(1));
		
		d sStyle = l.ai();
		sStyle.b(0, 0, 0, 0);
		sStyle.a(0, 0, 0, 0);
		
		sStyle.a(com.sun.lwuit.g.a_2.a(1));
		// list must be assigned before list.a(this), because a(n) later calls list.q().
		list = l;
		a(new com.sun.lwuit.e.a_2());
		aN();
		resetPadding(aD());
		list.a(this);
		o(false);
		a((Object) "Center", (com.sun.lwuit.f_2) list);
		d(new BackCommand("BACK"));
		a((com.sun.lwuit.b.a_2) this);
	}

	public static com.sun.lwuit.e_2 createSnapshot(com.sun.lwuit.k form) {
		if(com.sun.lwuit.l.b().s()) {
			MapApp.runOnUi(new DisplayResetTask());
		}
		int[] b = computeBounds(form);
		return form.a(b[0], b[1], b[2], b[3], false);
	}

	/**
	 * Adds up F() of every component and keeps the largest E(), clamping each to the display. With
	 * a 240 by 320 display and components of F 40 and 60 and E 200 and 180, h = 100 and w = 200,
	 * giving {0, 220, 40, 0}.
	 */
	private static int[] computeBounds(com.sun.lwuit.k form) {
		com.sun.lwuit.l display = com.sun.lwuit.l.b();
		int width = display.o();
		int height = display.p();
		int h = 0;
		int w = 0;
		for (int i = 0; i < form.aB(); i++) {
			com.sun.lwuit.f_2 f = form.d(i);
			h += f.F();
			int currentW = f.E();
			if (currentW > w) {
				w = currentW;
			}
		}
		if (h > height) {
			h = height;
		}
		if (w > width) {
			w = width;
		}
		return new int[] { 0, height - h, width - w, 0 };
	}

	/**
	 * Resets the padding and the margin of the style
	 * 
	 * @param s
	 *            the style whose padding and margin are reset
	 */
	public static void resetPadding(d s) {
		s.a(0, 0, 0, 0);
		s.b(0, 0, 0, 0);
	}

	/**
	 * @inheritDoc
	 */
	@Override
	public final void a(n e) {
		// The list's q() is queued to run only when c() is null; the size listener is removed
		// either way.
		if (e.c() == null) {
			// The cast throws ClassCastException if list.q() holds something that is not a
			// BaseCommand.
			MapApp.runOnUi((BaseCommand) list.q());
		}
		ScreenSizeTracker.getInstance().removeListener(this);
		aH();
	}

	@Override
	public final void aG() {
		createSnapshot(this);

	}

	@Override
	public final void b(int x, int y) {
		// A press already consumed as a long press does not reach the inherited handling.
		if (!LongPressDetector.getInstance().consumeLongPress()) {
			super.b(x, y);
		}

	}

	@Override
	public final void onSizeChanged(int w, int h) {
		int[] b = computeBounds(this);
		d style = aD();
		style.b(b[0], b[1], b[2], b[3]);
	}
}
