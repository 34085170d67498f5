/*
 * Runs the UpdateClient action and checks that the activity starts a view intent on the server's
 * portal address, carrying the client version, a PIN parameter and the Android release, and then
 * finishes.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MapAppUpdateTest {

	@Test
	public void updateClientActionOpensTheServersPortalAndShutsDown() throws Exception {
		final SeregonMapActivity activity = StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>").activity;

		MapAppTest.runAction("UpdateClient");
		Intent browser = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		});
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		String url = browser.getData().toString();
		// Only the start of the query is fixed, so the PIN value itself goes unchecked; OS is
		// matched between ampersands, so it must not be the last parameter.
		assertTrue(url, url.startsWith("http://127.1:9/android?VER=" + MapApp.version + "&PIN="));
		assertTrue(url, url.contains("&OS=" + Build.VERSION.RELEASE + "&"));
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}
}
