/*
 * Container using this package's BorderLayout that sorts ViewHost items into up to three
 * TabContainers by the label alignment of each item's field. Alignment 2 goes to a centre pane, 1
 * to the east pane, and any other value to the west pane. Each pane is created the first time an
 * item needs it, so applyTheme and disposeAll skip panes that are still null. A SpacerContainer in
 * the north slot exists only when the constructor gets true.
 */
package app.screen;

import app.combo.CenteredRowLayout;
import app.combo.ItemActionListener;
import app.field.SpacerContainer;
import app.form.ColorScheme;
import app.listener.ViewHost;

import com.sun.lwuit.h_2;

public final class BorderPanel extends h_2 {

	private SpacerContainer northPane;
	private TabContainer westPane;
	private TabContainer centerPane;
	private TabContainer eastPane;

	public BorderPanel(boolean withSpacer) {
		this.a(new BorderLayout());

		if(withSpacer) {
			this.northPane = new SpacerContainer(com.sun.lwuit.l.b().o(), 5);
			this.a("North", this.northPane);
		}
	}
	
	public final void applyTheme(ColorScheme theme) {

		this.u_().a(theme.getForeground());
		this.u_().d(255);
		
		if(this.westPane != null) {
			this.westPane.applyTheme(theme);
		}
		
		if(this.centerPane != null) {
			this.centerPane.applyTheme(theme);
		}
		
		if(this.eastPane != null) {
			this.eastPane.applyTheme(theme);
		}
		
		if(this.northPane != null) {
			// The spacer copies the value this panel's style holds after the foreground was set
			// above, so this step must stay after those lines.
			this.northPane.u_().a(this.u_().a());
		}
	}
	
	public final void addComponent(ViewHost item, ItemActionListener listener) {
		
		byte labelAlign = item.getFieldInfo().getLabelAlign(); 
		
		if(labelAlign == 2) {
			
			if(this.centerPane == null) {
				this.centerPane = new TabContainer(false);
				// The centre pane is wrapped in a CenteredRowLayout container, and that wrapper,
				// not the pane, fills the Center slot.
				h_2 centerContainer = new h_2();
				centerContainer.a(new CenteredRowLayout());
				centerContainer.f(this.centerPane);
				a("Center", centerContainer);				
			}
			
			// Later items with the same alignment reuse the existing pane and join it in call
			// order.
			item.attachTo(this.centerPane, listener);
		} else if(labelAlign == 1) {
			
			if(this.eastPane == null) {
				this.eastPane = new TabContainer(false);
				a("East", this.eastPane);
			}

			item.attachTo(this.eastPane, listener);			
		} else {
			
			if(this.westPane == null) {
				this.westPane = new TabContainer(false);
				a("West", this.westPane);
			}
			
			item.attachTo(this.westPane, listener);
		}	
	}	

	public final void disposeAll() {
		
		if(this.westPane != null) {
			this.westPane.q();
		}
		
		if(this.centerPane != null) {
			this.centerPane.q();
		}
		
		if(this.eastPane != null) {
			this.eastPane.q();
		}		
	}
}
