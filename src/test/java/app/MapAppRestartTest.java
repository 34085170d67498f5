/*
 * Checks that the Restart action, run as a one-item action list through MapAppTest.runAction,
 * removes the loaded apps: the program returns to SyncScreen, the project counts no apps, and the
 * System table no longer reports Device as initialized.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.database.TableAccess;
import app.forms.SyncScreen;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MapAppRestartTest {

	@Test
	public void restartActionRemovesTheAppsAndLoadsTheProjectAgain() throws Exception {
		StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>");

		MapAppTest.runAction("Restart");
		// With the apps gone the program loads the project again from the server.
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof SyncScreen;
			}
		});

		assertEquals(0, MapApp.project.getProjectCount());
		assertFalse(TableAccess.open("System").isInitialized("Device"));
	}
}
