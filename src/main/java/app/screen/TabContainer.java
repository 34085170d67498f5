/*
 * Container that records the order in which components are registered, so that toggleComponent can
 * put a component back among the others by that order. addComponent stores each component's
 * registration number in a Hashtable, whether or not it is added as a child. toggleComponent with
 * true reads those numbers to pick the insertion position.
 */
package app.screen;

import app.form.ColorScheme;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

import java.util.Hashtable;

public final class TabContainer extends h_2 {

	private Hashtable indexes;
	private ColorScheme theme;

	public TabContainer(boolean multiTab) {

		if(multiTab) {
			this.a(new com.sun.lwuit.e.b_2(2));
			this.m(false);
			this.n(true);		
		} else {
			this.a(new TabLayout());
		}
		
		this.indexes = new Hashtable();
	}

	public final void applyTheme(ColorScheme theme) {
		this.theme = theme;
		this.u_().d(255);
		this.u_().a(theme.getForeground());
	}

	public final void addComponent(f_2 cmp, boolean isActive) {
		int idx = 0;

		if(this.indexes != null) {
			idx = this.indexes.size();
		}
		
		if(isActive) {
			super.f(cmp);
		}
		
		// The number is the table size before the put; registering the same component again
		// replaces its number with the current size.
		Integer idxInt = new Integer(idx);
		this.indexes.put(cmp, idxInt);
	}
	
	// removes the component, or puts it back at its original position
	public final void toggleComponent(f_2 component, boolean flag) {
		
		if(flag == false) {
			
			if(this.h(component)) {
				this.g(component);
				this.r_();
			}
			
		} else {

			if(!this.h(component)) {
				// A component never registered through addComponent makes get return null, and
				// intValue then throws NullPointerException.
				int compIndex = ((Integer)this.indexes.get(component)).intValue();
				int maxIndex = 0;
				int i =  0;
				for(i = 0; i < this.aB(); i++) {
					f_2 idx = this.d(i);

					if(this.indexes.get(idx) != null) {
						maxIndex = ((Integer)this.indexes.get(idx)).intValue();
					}

					// E.g. own number 2 and d(0..2) recorded as 0, 1, 3: the loop breaks at i = 2,
					// which goes to a(i, component); if no recorded number is at least 2, i ends
					// at aB(). A child with no record keeps the previous maxIndex.
					if(compIndex <= maxIndex) {
						break;
					}
				}
				
				this.a(i, component);
				this.r_();
			}
		}
	}	
}
