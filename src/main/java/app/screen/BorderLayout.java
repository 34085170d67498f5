package app.screen;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;

public final class BorderLayout extends com.sun.lwuit.e.a_2 {

	protected final void a(final f_2 n, int tw, int th, int SIZE) {

		n.i(Math.min(tw, n.E()));
		n.j(n.F());
		// Centred in the height left after the north part: th 100, SIZE 20 and z 30 give 25.
		n.f((th - SIZE - n.z()) / 2);
	}	

	public final void a(h_2 target) {

		int th = target.o();
		int tw = target.q_();
		int ty = target.y();
		int tx = target.z();

		// lay out the north component
		int SIZE = 0;
		if(this.a != null) {
			final f_2 n = this.a;
			a(target, n, tw, 0, tx);
			n.f(0);
			SIZE += n.z();
		}

		f_2 w = this.d;
		f_2 e = c;
		
		// side component aligned to the right edge
		int WIDTH = 0;
		if(w != null) {
				a(w, ty, th, SIZE);
				WIDTH = w.y();
				w.e(tw - WIDTH);
		}

		// side component aligned to the left edge
		int EAST_WIDTH = 0;
		if(e != null) {
				a(e, ty, th, SIZE);
				EAST_WIDTH = e.y();
				e.e(0);
		}
		
		// middle component between the two sides
		if(this.b != null) {
			final f_2 n = this.b;
			// Both sides reserve the wider side's width, which keeps the middle centred. For
			// example, tw 240 with sides 40 and 60 gives x 60 and width 120.
			WIDTH = Math.max(WIDTH, EAST_WIDTH);
			n.i(target.q_() - (WIDTH * 2));
			n.j(n.F());
			n.e(WIDTH);
			n.f((th - SIZE - n.z()) / 2);
		}
	}
}
