/*
 * Checks that a Search key press and release on an emulator build opens a ComboPopup whose list
 * shows synch all and synch status at positions 2 and 3, and that choosing synch status opens
 * SyncScreen.
 */
package app.combo;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.view.KeyEvent;

import app.actions.MenuFactory;
import app.forms.SyncScreen;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.l;
import com.sun.lwuit.t;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class MainMenuTest {

	@Test
	public void searchKeyOnTheEmulatorOpensThePopupWhoseSynchStatusShowsTheSyncScreen() throws Exception {
		// On the emulator the app's screens listen for the Search key.
		ReflectionHelpers.setStaticField(Build.class, "PRODUCT", "sdk");
		// Build.PRODUCT was set to sdk by reflection just above, before withFields starts the app.
		StartedApp app = StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>");

		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
		final t items = StartedApp.await(new Callable<t>() {
			public t call() {
				return l.b().n() instanceof ComboPopup ? (t) l.b().n().d(0) : null;
			}
		});
		assertEquals(MenuFactory.getSynchAll(), items.r().a(2).toString());
		assertEquals(MenuFactory.getSynchStatus(), items.r().a(3).toString());
		// The calls on items are made in a runnable passed to l.b().a rather than from the test
		// thread; the wait below checks their effect.
		l.b().a(new Runnable() {
			public void run() {
				items.a(3, true);
				items.b(0, 0);
			}
		});
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof SyncScreen;
			}
		});
	}
}
