/*
 * Pushes a MainMenu and then a DataBindScreen built with a null argument, dispatches the screen's
 * first command, and expects the menu back on top of the app's screen stack and returned by
 * l.b().n(), the call StoredShop.awaitScreen also uses to confirm a shown screen.
 */
package app.screen;

import static org.junit.Assert.assertSame;

import app.MapApp;
import app.combo.MainMenu;

import com.garratra.AppTestRunner;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.e_2;
import com.sun.lwuit.l;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DataBindScreenTest {

	@Test
	public void backClosesTheDataScreenAndShowsTheScreenBeneath() {
		final MainMenu home = new MainMenu();
		final DataBindScreen screen = new DataBindScreen(null);
		l.b().b(new Runnable() {
			public void run() {
				MapApp.getInstance().pushScreen(home);
				MapApp.getInstance().pushScreen(screen);
				// The screen's only command is its BACK.
				e_2 back = screen.getCommand(0);
				screen.dispatchCommand(back, new n(back));
			}
		});

		assertSame(home, MapApp.getInstance().peekScreen());
		assertSame(home, l.b().n());
	}
}
