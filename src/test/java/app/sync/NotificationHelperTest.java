package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.MapApp;
import app.database.TableAccess;
import app.expr.ScriptRunner;
import app.form.ScriptInfo;
import app.log.LicenseInfo;
import app.support.DeviceHelper;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;
import com.sun.lwuit.impl.android.LWUITActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(AppTestRunner.class)
public class NotificationHelperTest {

	private static Intent opens(Notification notification) {
		return shadowOf(notification.contentIntent).getSavedIntent();
	}

	/** Waits for the native question the app asks, and answers No. */
	private static void answerNo() throws Exception {
		AlertDialog offer = StartedApp.await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing() ? dialog : null;
			}
		});
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		StartedApp.idle();
	}

	@Test
	public void updateNoticeReopensTheAppWhichOffersTheNewVersion() throws Exception {
		// Started from an update notice, as on a device that has loaded one app: the first screen
		// comes with the offer.
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		DeviceHelper.writeTextFile("project.xml", "<project version=\"1\" defaultapp=\"Device\"><applications>"
				+ "<application name=\"Device\" initialscreen=\"Form: DeviceForm\"><metadata><tables/></metadata>"
				+ "<forms name=\"DeviceForm\"><tab name=\"Device\"><fields><field type=\"label\" id=\"Note\" label=\"Hello\"/>"
				+ "</fields></tab></forms></application></applications></project>");
		TableAccess system = TableAccess.open("System");
		system.setRuntimeInfo(DeviceHelper.getAppVersion(), "0.9", "1", 0);
		LicenseInfo server = new LicenseInfo();
		server.setServer("http://127.1:9");
		system.setServerConfig(server);
		system.ensureApp("Device");
		system.setInitialized("Device", true);
		SeregonMapActivity activity = Robolectric.buildActivity(SeregonMapActivity.class,
				new Intent().putExtra("NotificationID", 1238)).setup().get();
		answerNo();

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final ShadowNotificationManager notices = shadowOf(manager);
		// A server with a newer runtime: the update notice, at most once a day.
		MapApp.checkForUpdate();
		Intent reopen = opens(notices.getNotification(1238));
		assertEquals(SeregonMapActivity.class.getName(), reopen.getComponent().getClassName());
		assertEquals(1238, reopen.getIntExtra("NotificationID", 0));
		manager.cancelAll();
		MapApp.checkForUpdate();
		assertEquals(0, notices.size());

		// A script's notice takes the first free id, and opens the app with that id.
		new ScriptRunner(new ScriptInfo("client.setNotification('Orders', 'Three new orders', true)", 0, "Browser"), "browser")
				.executeWithBuffer(new StringBuffer());
		Notification script = notices.getNotification(2000);
		assertEquals("Three new orders", shadowOf(script).getContentText().toString());
		assertEquals(2000, opens(script).getIntExtra("NotificationID", 0));
		// Another message is another notice; a notice is cleared by its message.
		new ScriptRunner(new ScriptInfo("client.setNotification('Orders', 'Two late', true)\n"
				+ "client.setNotification('Orders', 'Three new orders', false)", 0, "Browser"), "browser")
				.executeWithBuffer(new StringBuffer());
		assertEquals("Two late", shadowOf(notices.getNotification(2001)).getContentText().toString());
		assertNull(notices.getNotification(2000));

		// Opening the update notice while the app runs offers the new version again.
		activity.onNewIntent(reopen);
		answerNo();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
