/*
 * Tab component with two forms. The size-only constructor makes a non-selectable compact strip
 * with a scaled height. The full constructor truncates the label to a scaled width, sizes itself
 * to the font height plus 10 and keeps the owner screen through a WeakReference. a paints the
 * strip or the tab from the theme's colours, skipping everything while visible is false. b, and b_
 * when its mapped key code is 8, call onTabSelected on the owner only while selectable is true.
 */
package app.screen;

import app.filter.ListCell;
import app.form.ColorScheme;
import app.log.AppLogger;
import app.ui.BorderStyles;
import app.ui.ColorNames;

import com.sun.lwuit.f_2;

import java.lang.ref.WeakReference;

public final class TabItem extends f_2 {

	/**
	 * a reads colours from theme without a null check, so setTheme must be called before a visible
	 * tab is painted.
	 */
	private ColorScheme theme;
	private boolean selected;
	private boolean visible = true;
	/**
	 * Package-visible; only the size-only constructor sets it, and it picks the plain-strip branch
	 * in a.
	 */
	boolean compact = false;
	private String label = "";
	private boolean selectable;
	/**
	 * The size-only constructor leaves this at 0 and ownerRef null.
	 */
	private int tabIndex;
	/**
	 * Weak, so this tab does not keep the screen reachable; b reads it afresh on each call.
	 */
	private WeakReference ownerRef;
	private com.sun.lwuit.n font;
	/**
	 * textHeight and textWidth are measured once in the constructor and later centre the label.
	 */
	private int textHeight;
	private int textWidth;

	public TabItem(int width, int height) {

		// Only the height is scaled; the width is used as given.
		int HEIGHT = BorderStyles.scaleValue(height);
		this.selectable = false;

		this.compact = true;
		this.initLayout(width, HEIGHT);
	}

	public TabItem(String tabName, int tabIndex, boolean isLeftPane, int maxLabelWidth, boolean selectable, DataBindScreen ownerForm, boolean visible) {

		this.tabIndex = tabIndex;
		this.ownerRef = new WeakReference(ownerForm);
		int TAB_WIDTH;

		// A maxLabelWidth of 0 falls back to a scaled 70.
		if(maxLabelWidth != 0) {
			TAB_WIDTH = BorderStyles.scaleValue(maxLabelWidth);
		} else {
			TAB_WIDTH = BorderStyles.scaleValue(70);
		}

		this.font = BorderStyles.pressedBorder;
		this.textHeight = this.font.a();

		// The label is truncated to 10 less than the tab width, and textWidth is measured on the
		// truncated text.
		this.label = ListCell.truncate(tabName, TAB_WIDTH - 10, this.font);
		this.textWidth = this.font.a(this.label);

		this.selectable = selectable;
		this.visible = visible;
		// c also assigns selectable, so the value stored just above is replaced by isLeftPane.
		this.c(isLeftPane);

		this.initLayout(TAB_WIDTH, this.font.a() + 10);
	}

	private void initLayout(int width, int height) {
		
		com.sun.lwuit.g.d which = this.ai();
		which.a(0, 0, 0, 0);
		which.b(0, 0, 0, 0);
		which = this.ah();
		which.a(0, 0, 0, 0);
		which.b(0, 0, 0, 0);
		com.sun.lwuit.c.a_2 pixelSpecificLayout =
			new com.sun.lwuit.c.a_2(width, 
					BorderStyles.adjustWidth(
							BorderStyles.defaultSize, height));
		
		this.a(pixelSpecificLayout);
	}

	/**
	 * Returns the same flag that b checks before it selects.
	 */
	public final boolean X() {
		return this.selectable;
	}

	
	public final void setTheme(ColorScheme theme) {
		this.theme = theme;
	}

	public final void a(com.sun.lwuit.p g) {
		if(this.visible) {
			int tx = this.u();
			int ty = this.v();
			// This g.a(tx, ty) is undone by g.a(-tx, -ty) at the end, so both calls must stay
			// inside the visible branch.
			g.a(tx, ty);

			if(this.compact) {
				// Compact strip: a band 3 high starting at h - 2, where h is one less than the
				// height; e.g. height 20 gives h 19 and a band from 17.
				int h = this.z() - 1;
				int w = this.y();
				g.a(this.theme.getBackground());
				g.d(0, h - 2, w, 3);
			} else {

				int foreground;
				// The border colour replaces the foreground when aa() is true.
				if(this.aa()) {
					foreground = this.theme.getBorder();
				} else {
					foreground = this.theme.getForeground();
				}

				int h = this.z() - 1;
				int w = this.y() - 1;

				//background		
				g.a(this.theme.getBackground());

				if(!this.selected) {
					g.b(50);
				}

				// The outer shape spans w + 1 by h + 10 from 0, the inner one w - 6 by h + 10 from
				// 3, so both extend past the bottom edge.
				g.b(0, 0, w + 1, h + 10, 10, 10);
				g.a(foreground);				
				g.b(3, 3, w - 6, h + 10, 10, 10);

				// Selected tabs get 4 by 4 pieces at both bottom corners and background-coloured
				// 10 by 10 shapes at x w - 3 and -7 from h - 9; unselected tabs get a background
				// band 3 high across the bottom.
				if(this.selected) {				
					g.a(foreground);
					g.d(w - 3, h - 3, 4, 4);
					g.a(this.theme.getBackground());
					g.f(w - 3, h - 10 + 1, 10, 10);
					g.a(foreground);				
					g.d(0, h - 3, 4, 4);
					g.a(this.theme.getBackground());
					g.f(-7, h - 10 + 1, 10, 10);				
				} else {
					g.a(this.theme.getBackground());
					g.d(0, h - 2, w + 1, 3);
				} 

				g.a(this.theme.getForeground());
				g.a(this.font);			

				//text
				int xPosition = (w - this.textWidth) / 2;
				// E.g. w 69 and textWidth 41 give x 14; h 24 and textHeight 14 give y (24 - 14) /
				// 2 + 3 = 8.
				int yPosition = (h - this.textHeight) / 2 + 3;

				if(this.selected) {			

					// The border-colour shape behind the text is drawn only when aa() is false;
					// the accent one follows after g.b(50). Both are 2 wider than the text on each
					// side.
					if(!this.aa()) {
						g.a(this.theme.getBorder());					
						g.b(xPosition - 2, yPosition - 2, this.textWidth + 4, this.textHeight + 2, 2, 2);
					} 

					g.a(this.theme.getAccent());

					g.b(50);
					g.a(xPosition - 2, yPosition - 2, this.textWidth + 4, this.textHeight + 2, 2, 2);
				}

				// The text uses the accent colour for selectable tabs and DARKGRAY for the rest.
				if(this.selectable) {
					g.a(this.theme.getAccent());
				} else {
					g.a(ColorNames.colorValue("DARKGRAY"));
				}

				g.a(this.label, xPosition, yPosition);			
			}

			g.a(-tx, -ty);
		}
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final void b(int x, int y) {

		try {
			if(this.selectable) {
				// If the owner was collected, get() returns null, and the resulting exception is
				// logged and sent below instead of thrown; the same happens on a tab from the
				// size-only constructor, whose ownerRef is null.
				DataBindScreen owner = (DataBindScreen)this.ownerRef.get();
				owner.onTabSelected(this.tabIndex);
			}
		} catch (Exception e) {
			AppLogger.logAndSend("Failed to select tab: " + e.getMessage());
		}
	}

	public final void b_(int key) {
		int gameAction = com.sun.lwuit.l.b().c(key);

		// Only a mapped value of 8 triggers b(0, 0), and b ignores its coordinates.
		if(gameAction == 8) {
			b(0, 0);
		}
	}

	public final void c(boolean enabled) {
		super.c(enabled);
		// Keeps selectable equal to the value given to super.c before ac() runs.
		this.selectable = enabled;
		this.ac();
	}

	public final boolean isVisible() {
		return this.visible;
	}

	public final void setVisible(boolean visible) {
		// Only the flag changes; a reads it on its next call.
		this.visible = visible;
	}
}
