/*
 * Layout that sets each child's i to min(E(), q_()), j to F(), e to the running total of earlier
 * children's y() and f to (o() - F()) / 2. When the E() values together exceed q_(), an
 * AbstractImageField child takes the width its field computes for the full q_() instead of E().
 */
package app.screen;

import app.image.base.AbstractImageField;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

final class TabLayout extends com.sun.lwuit.e.b_2 {
	TabLayout() {
		super(1);
	}

	public final void a(h_2 container) {
		
		int y = 0;
		int height = container.o();
		int width = container.q_();
		int compCount = container.aB();

		int tx = 0;
		
		for (int i = 0; i < compCount; i++) {
			tx += container.d(i).E();
		}
		
		// E.g. children with E() of 60 and 70 in a q_() of 100 sum to 130, so useEntireW is true.
		boolean useEntireW = (tx > width);
		
		for (int i = 0; i < compCount; i++) {
			final f_2 n = container.d(i);
			
			int w = n.E();
			
			if(useEntireW && n instanceof AbstractImageField) {
				AbstractImageField adjustable = (AbstractImageField) n;
				w = adjustable.getFieldInfo().computeWidth(width);
			}
			
			int h = n.F();
			n.i(Math.min(w, width));
			n.j(h);
			n.e(y);
			n.f((height - h) / 2);
			// The offset grows by y() read after i was applied, so the next child starts where
			// this one ends.
			y += n.y();
		}
	}
}
