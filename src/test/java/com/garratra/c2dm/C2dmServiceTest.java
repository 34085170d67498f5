package com.garratra.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import app.MapApp;
import app.support.DeviceHelper;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

@RunWith(AppTestRunner.class)
public class C2dmServiceTest {

	private static final String PROJECT = "<project version=\"1\" defaultapp=\"Device\" push=\"true\" pushsender=\"push@example.com\">"
			+ "<applications><application name=\"Device\" initialscreen=\"Form: DeviceForm\"><metadata><tables/></metadata>"
			+ "<forms name=\"DeviceForm\"><tab name=\"Device\"><fields><field type=\"label\" id=\"Title\" label=\"Device\"/></fields></tab></forms>"
			+ "<pushactionlists name=\"NewOrder\"><action action=\"RunScript\"><script language=\"lua\">client.username = 'order'</script></action>"
			+ "</pushactionlists><pushactionlists name=\"NewCustomer\"><action action=\"RunScript\"><script language=\"lua\">client.password = 'customer'</script></action>"
			+ "</pushactionlists></application></applications></project>";

	/** The host: the data server stand-in, which lets in the devices its devices.txt lists. */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final DataServer host = new DataServer();
	private File devices;
	private Application application;

	@Before
	public void startHost() throws Exception {
		devices = new File(folder.getRoot(), "devices.txt");
		Files.write(devices.toPath(), "OTHERDEVICE\n".getBytes("UTF-8"));
		host.start(folder.getRoot(), 0);
		application = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
	}

	@After
	public void stopHost() {
		host.stop();
	}

	/** Starts the app, whose first screen asks C2DM for a registration; the host is this test's server. */
	private Intent startAndAskC2dm() throws Exception {
		StartedApp.start(PROJECT, "Device");
		MapApp.project.getOrCreateSettings().setServer("http://127.1:" + host.getPort());
		return StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				// The activity's start starts the app's own service first.
				Intent started = shadowOf(application).getNextStartedService();
				return started != null && started.getAction() != null ? started : null;
			}
		});
	}

	private void deliver(String action, String extra, String value) {
		application.sendBroadcast(new Intent(action).addCategory("com.garratra").putExtra(extra, value));
	}

	private String awaitState(final String state) throws Exception {
		return StartedApp.await(new Callable<String>() {
			public String call() {
				return state.equals(pref("C2DM_STATE")) ? state : null;
			}
		});
	}

	private String pref(String name) {
		return PreferenceManager.getDefaultSharedPreferences(application).getString(name, null);
	}

	@Test
	public void registersWithC2dmAndTheHostThenPushMessagesRunTheAppsActionLists() throws Exception {
		Intent register = startAndAskC2dm();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("push@example.com", register.getStringExtra("sender"));

		// The host refuses a device it does not know: the registration is kept for a later retry.
		deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "REG-1");
		awaitState("3");
		assertEquals("REG-1", pref("C2DM_REGISTRATION_KEY"));

		// A reload unregisters: everything saved goes, and the next screen asks C2DM again. (The
		// worker is let reach its retry wait first, which only a new message ends early.)
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return C2dmService.getInstance().getState() == Thread.State.TIMED_WAITING;
			}
		});
		// The host now knows the device: the retry, taken first, is let in.
		Files.write(devices.toPath(), (MapApp.getPinCode() + "\n").getBytes("UTF-8"));
		DeviceHelper.unregisterPush();
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return pref("C2DM_STATE") == null;
			}
		});
		assertNull(pref("C2DM_REGISTRATION_KEY"));
		DeviceHelper.sendPush("push@example.com");
		assertEquals("com.google.android.c2dm.intent.REGISTER", StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(application).getNextStartedService();
			}
		}).getAction());

		deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "REG-2");
		awaitState("4");

		// Two messages in a row: each runs its own action list.
		deliver("com.google.android.c2dm.intent.RECEIVE", "message", "app%3DDevice%26action%3DNewOrder%26data%3D42");
		deliver("com.google.android.c2dm.intent.RECEIVE", "message", "app%3DDevice%26action%3DNewCustomer%26data%3D");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "order".equals(MapApp.project.getSearchText()) && "customer".equals(MapApp.project.getSearchResult());
			}
		});
	}
}
