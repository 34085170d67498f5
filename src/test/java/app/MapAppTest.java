package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.form.ConfigItem;
import app.form.ItemCollection;
import app.screen.DataBindScreen;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MapAppTest {

	@Test
	public void backgroundActionMovesTheTaskBackAndAfterExitTheAppStartsAgainAtItsFirstScreen() throws Exception {
		StartedApp app = StartedApp.withFields("<field type=\"button\" id=\"Link\" label=\"Link\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"ShowScreen\" actionstring=\"App: Device::DeviceForm\"/></fieldtrigger></fieldactions></field>");
		final SeregonMapActivity activity = app.activity;
		// A link to an app opens its screen anew.
		app.tap("Link");
		awaitUi();

		runAction("Background");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).isTaskMovedToBack();
			}
		});
		assertFalse(activity.isFinishing());
		assertTrue(MainMidlet.getInstance().isRunning());

		runAction("Exit");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertFalse(MainMidlet.getInstance().isRunning());

		// The launcher icon starts the app again: it shows its first screen and answers keys.
		Robolectric.buildActivity(SeregonMapActivity.class).setup();
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return MainMidlet.getInstance().isRunning() && l.b().n() instanceof DataBindScreen;
			}
		});
		awaitUi();
		assertEquals("DeviceForm", ((DataBindScreen) l.b().n()).getScreenInfo().getName());
		// Built anew: the app's instance of the run that ended was released with it.
		assertNotSame(app.screen, l.b().n());
	}

	/** Waits until the toolkit's thread has run what was queued on it before, as it does for a key. */
	private static void awaitUi() throws Exception {
		final boolean[] ran = {false};
		l.b().a(new Runnable() {
			public void run() {
				ran[0] = true;
			}
		});
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return ran[0];
			}
		});
	}

	/** Runs one action of the named type on the toolkit's thread, as a menu item or trigger does. */
	static void runAction(String type) {
		ConfigItem action = new ConfigItem();
		action.setAlignment(type);
		final ItemCollection actions = new ItemCollection();
		actions.getItems().addElement(action);
		l.b().a(new Runnable() {
			public void run() {
				ActionExecutor.runAllActions(actions, new ItemState());
			}
		});
	}
}
