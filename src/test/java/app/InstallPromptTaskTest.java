/*
 * Robolectric test of the update prompt. It starts the app with one label field and sets the
 * project title to a version above MapApp.version. It then delivers an intent carrying
 * NotificationID 1238 to the activity, waits for a showing alert dialog and clicks its positive
 * button. Finally it waits for the next started activity and checks that its data URL opens the
 * portal with a VER query.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class InstallPromptTaskTest {

	@Test
	public void updateNotificationOffersTheNewClientAndYesOpensThePortal() throws Exception {
		final SeregonMapActivity activity = StartedApp.withFields("<field type=\"label\" id=\"Note\" label=\"Hello\"/>").activity;
		// What a server reply with a newer mds_ver header leaves behind.
		MapApp.project.setTitle(MapApp.version + ".1");

		activity.onNewIntent(new Intent(activity, SeregonMapActivity.class).putExtra("NotificationID", 1238));
		AlertDialog prompt = StartedApp.await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() ? dialog : null;
			}
		});
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent browser = StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(activity).getNextStartedActivity();
			}
		});
		String url = browser.getData().toString();
		// The URL itself is the assertion message, so a failure shows what was actually opened.
		assertTrue(url, url.startsWith("http://127.1:9/android?VER="));
	}
}
