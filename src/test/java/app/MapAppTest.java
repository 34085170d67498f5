package app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.actions.ActionExecutor;
import app.actions.ItemState;
import app.form.ConfigItem;
import app.form.ItemCollection;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MapAppTest {

	@Test
	public void backgroundActionMovesTheTaskBackAndExitActionShutsTheAppDown() throws Exception {
		final SeregonMapActivity activity = StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>").activity;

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
