/*
 * Drives the app's menus as a user would and checks what they do: the debug item switches
 * AppLogger on and off, the about item opens SystemInfoForm showing a line just logged, and the
 * main menu's synch status item opens SyncScreen. Each step builds a fresh ItemList from MapApp,
 * finds the item by label prefix and runs it in a runnable passed to l.b().a, then waits before
 * the next step.
 */
package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.actions.BaseCommand;
import app.actions.MenuFactory;
import app.combo.ItemList;
import app.log.AppLogger;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;
import com.sun.lwuit.s;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MapAppMenuTest {

	@Test
	public void menusToggleDebugModeAndShowTheSystemInfoAndTheSynchStatus() throws Exception {
		StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>");

		// The second call's label carries the On suffix, so it only matches the item's label while
		// debug mode is on; the prefix match lets the first call find the item either way.
		runMenuItem(false, MenuFactory.getDebugMode());
		assertTrue(AppLogger.isEnabled());
		runMenuItem(false, MenuFactory.getDebugMode() + " (" + MenuFactory.getOn() + ")");
		assertFalse(AppLogger.isEnabled());

		AppLogger.logInfo("order 7 saved");
		runMenuItem(false, MenuFactory.getAbout() + " ");
		awaitForm("SystemInfoForm");
		assertTrue(shows(l.b().n(), "order 7 saved"));
		runMenuItem(true, MenuFactory.getSynchStatus());
		awaitForm("SyncScreen");
	}

	private static boolean shows(f_2 cmp, String text) {
		// True when cmp is an s whose aA() value, as a string, contains the text; otherwise each
		// d(i) of an h_2, below aB(), is searched depth-first until one matches.
		boolean found = cmp instanceof s && String.valueOf(((s) cmp).aA()).contains(text);
		for (int i = 0; !found && cmp instanceof h_2 && i < ((h_2) cmp).aB(); i++) {
			found = shows(((h_2) cmp).d(i), text);
		}
		return found;
	}

	private static void awaitForm(final String name) throws Exception {
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				o form = l.b().n();
				return form != null && form.getClass().getSimpleName().equals(name);
			}
		});
	}

	/**
	 * Picks the item whose label starts with the text, on the toolkit's thread, from the main
	 * screen's menu or from the one an app's screen adds to.
	 */
	private static void runMenuItem(boolean main, String label) throws Exception {
		ItemList menu = new ItemList();
		if (main) {
			MapApp.getInstance().buildMainMenu(MapApp.getInstance().getFormSet(), menu);
		} else {
			MapApp.getInstance().buildMenu(menu);
		}
		for (int i = 0; i < menu.getCount(); i++) {
			final BaseCommand item = menu.getItem(i);
			if (item != null && item.getText() != null && item.getText().startsWith(label)) {
				// The flag is set just before item.run(), so the await only proves the runnable
				// was reached; StartedApp.idle() is then called before returning.
				final boolean[] done = {false};
				l.b().a(new Runnable() {
					public void run() {
						done[0] = true;
						item.run();
					}
				});
				StartedApp.await(new Callable<Boolean>() {
					public Boolean call() {
						return done[0];
					}
				});
				StartedApp.idle();
				return;
			}
		}
		// Reached only when no item's text starts with the label, which includes an empty menu.
		throw new AssertionError("no menu item " + label);
	}
}
