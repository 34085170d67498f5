/*
 * Checks the idle logon timeout across a screen turning off and on. The test stores the two-app
 * definition, marks both apps initialised with a server address, starts the program without an
 * activity, and inserts user 1 into Logon's Users table as the logged-on row. Opening the activity
 * should then show Work's Desk form. The screen-off gap is stretched by moving MapApp's
 * lastActivityTime back: 4 minutes stays under the 5-minute timeout and keeps Desk, while 6
 * minutes exceeds it and must bring back SignIn.
 */
package com.garratra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.MainMidlet;
import app.MapApp;
import app.archive.Archive;
import app.data.xml.XmlParser;
import app.database.AppData;
import app.database.DataTable;
import app.database.TableAccess;
import app.log.LicenseInfo;
import app.screen.DataBindScreen;
import app.support.DeviceHelper;
import app.sync.SyncChanges;

import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ScreenReceiverTest {

	/** A logon app and an app that needs its logon, with a five-minute idle timeout. */
	private static final String PROJECT = "<project version=\"1\" mode=\"CustomApp\" timeout=\"5\" defaultapp=\"Work\"><applications>"
			+ "<application name=\"Logon\" logintype=\"logonapp\" initialscreen=\"Form: SignIn\"><metadata><tables>"
			+ "<table name=\"Users\"><fields><field name=\"UserId\" type=\"text\" pk=\"true\"/></fields></table></tables></metadata>"
			+ "<forms name=\"SignIn\"><tab name=\"Sign in\"><fields><field type=\"label\" id=\"SignIn\" label=\"Sign in\"/>"
			+ "</fields></tab></forms></application>"
			+ "<application name=\"Work\" logintype=\"reqlogon\" initialscreen=\"Form: Desk\"><metadata><tables/></metadata>"
			+ "<forms name=\"Desk\"><tab name=\"Desk\"><fields><field type=\"label\" id=\"Note\" label=\"Hello\"/></fields></tab></forms>"
			+ "</application></applications></project>";

	@Test
	public void screenOffLongerThanTheTimeoutSendsALoggedOnUserBackToTheLogonApp() throws Exception {
		// Stored as a device that has loaded both apps, with user 1 logged on.
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		DeviceHelper.writeTextFile("project.xml", PROJECT);
		TableAccess system = TableAccess.open("System");
		system.setRuntimeInfo(DeviceHelper.getAppVersion(), null, null, 0);
		LicenseInfo server = new LicenseInfo();
		server.setServer("http://127.1:9");
		system.setServerConfig(server);
		for (String app : new String[] {"Logon", "Work"}) {
			system.ensureApp(app);
			system.setInitialized(app, true);
		}
		// MapApp.project is read on the next line, so the program is started here, before any
		// activity exists.
		MainMidlet.getInstance().start2(false);
		DataTable users = ((AppData) MapApp.project.getHandle("Logon").get()).getTable("Users");
		// Applies one Users record with pk 1 and UserId 1; every other argument is an empty
		// collection, a new object, null or false.
		users.applyUpdates(new XmlParser().parse2("<table name=\"Users\"><records><record pk=\"1\"><fields>"
				+ "<field name=\"Users.UserId\" value=\"1\"/></fields></record></records></table>"), new Vector(), null, false,
				new SyncChanges(), new Archive(), null, new Vector(), new Vector());
		MapApp.storeProject(users.getRow("1"));
		Robolectric.buildActivity(SeregonMapActivity.class).setup();
		// Note belongs only to Desk, so finding it shows the logged-on user reached the Work app
		// rather than SignIn.
		awaitScreenWith("Note");

		screen(Intent.ACTION_SCREEN_OFF);
		// 4 minutes is under the project's timeout of 5, so the user must stay on Desk.
		away(Duration.ofMinutes(4));
		screen(Intent.ACTION_SCREEN_ON);
		// Desk is still showing, so the await below would succeed at once. These 25 rounds of
		// about 20 ms each (roughly half a second) first give a wrongful return to SignIn time to
		// happen.
		for (int i = 0; i < 25; i++) {
			StartedApp.idle();
		}
		awaitScreenWith("Note");

		screen(Intent.ACTION_SCREEN_OFF);
		// 6 minutes exceeds the 5-minute timeout.
		away(Duration.ofMinutes(6));
		screen(Intent.ACTION_SCREEN_ON);
		awaitScreenWith("SignIn");
	}

	/** The screen stays off for that long: the wall clock is not the test's, so the off time moves back. */
	private static void away(Duration time) throws Exception {
		// Edits whatever lastActivityTime holds at the moment of the call, so it must run between
		// the off and on broadcasts. For example, 6 minutes moves the value back by 360,000 ms.
		Field off = MapApp.class.getDeclaredField("lastActivityTime");
		off.setAccessible(true);
		off.setLong(MapApp.getInstance(), off.getLong(MapApp.getInstance()) - time.toMillis());
	}

	private static void screen(String action) {
		// Robolectric delivers broadcasts through the main looper, so idling it runs the receivers
		// before the next step.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitScreenWith(final String field) throws Exception {
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				o form = l.b().n();
				// Returning false keeps StartedApp.await polling, and an exception from findItem
				// is retried too, for up to 500 rounds.
				return form instanceof DataBindScreen && ((DataBindScreen) form).findItem(field) != null;
			}
		});
	}
}
