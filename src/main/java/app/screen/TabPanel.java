/*
 * Container with a b_2(2) layout holding up to two TabContainers, each created on first use.
 * rightPane is multi-tab and receives each item from addPanel plus a PaddedField wrapping that
 * item's field. leftPane is built with multiTab, which stays true in this class, and items are
 * attached to it with the owner screen as listener. ensureLeftPane creates the left pane without
 * attaching anything.
 */
package app.screen;

import app.field.PaddedField;
import app.form.ColorScheme;
import app.form.Control;
import app.listener.ViewHost;

import com.sun.lwuit.h_2;

public final class TabPanel extends h_2 {

	private TabContainer leftPane;
	private TabContainer rightPane;
	private boolean multiTab = true;
	
	public TabPanel() {
		this.a(new com.sun.lwuit.e.b_2(2));
		this.o(false);
	}
	
	public final void applyTheme(ColorScheme theme) {
		
		if(this.rightPane != null) {
			this.rightPane.applyTheme(theme);
		}
		
		if(this.leftPane != null) {
			this.leftPane.applyTheme(theme);
		}
		
		// p_() runs after the panes take the theme, even when neither pane exists yet.
		this.p_();
	}
	
	public final void addPanel(ViewHost item) {
		
		if(this.rightPane == null) {
			this.rightPane = new TabContainer(true);
			// Children are added in creation order, so whichever pane is created first comes first
			// in this container.
			this.f(this.rightPane);
		}

		item.attachTo(this.rightPane, null);
		Control field = item.getFieldInfo();
		PaddedField pf = new PaddedField(field, null, com.sun.lwuit.l.b().o());
		this.rightPane.f(pf);
	}
	
	public final void addTabPanel(DataBindScreen owner, ViewHost item) {
		
		if(this.leftPane == null) {
			this.leftPane = new TabContainer(this.multiTab);
			this.f(this.leftPane);
		}
		
		item.attachTo(this.leftPane, owner);
	}
	
	public final void ensureLeftPane() {
		
		if(this.leftPane == null) {
			this.leftPane = new TabContainer(this.multiTab);
			this.f(this.leftPane);
		}
	}
}
