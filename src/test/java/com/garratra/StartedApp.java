package com.garratra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.database.TableAccess;
import app.listener.ViewHost;
import app.log.LicenseInfo;
import app.screen.DataBindScreen;
import app.support.DeviceHelper;

import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program started under Robolectric as on a device that has already loaded one application
 * (stored definition, initialised app, a server address that is never called), showing that
 * application's first form. The program's classes outlive a test in Robolectric's sandbox, so a
 * test class starts it once: one test a class. Test support only.
 */
public final class StartedApp {
	public final SeregonMapActivity activity;
	public final DataBindScreen screen;

	private StartedApp(SeregonMapActivity activity, DataBindScreen screen) {
		this.activity = activity;
		this.screen = screen;
	}

	/** Starts on an application named Device whose only form holds the given fields. */
	public static StartedApp withFields(String fields) throws Exception {
		return start("<project version=\"1\" defaultapp=\"Device\"><applications>"
				+ "<application name=\"Device\" initialscreen=\"Form: DeviceForm\"><metadata><tables/></metadata>"
				+ "<forms name=\"DeviceForm\"><tab name=\"Device\"><fields>" + fields + "</fields></tab></forms>"
				+ "</application></applications></project>", "Device");
	}

	public static StartedApp start(String projectXml, String app) throws Exception {
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		DeviceHelper.writeTextFile("project.xml", projectXml);
		TableAccess system = TableAccess.open("System");
		system.setRuntimeInfo(DeviceHelper.getAppVersion(), null, null, 0);
		LicenseInfo server = new LicenseInfo();
		server.setServer("http://127.1:9");
		system.setServerConfig(server);
		system.ensureApp(app);
		system.setInitialized(app, true);
		SeregonMapActivity activity = Robolectric.buildActivity(SeregonMapActivity.class).setup().get();
		DataBindScreen screen = await(new Callable<DataBindScreen>() {
			public DataBindScreen call() {
				o form = l.b().n();
				return form instanceof DataBindScreen ? (DataBindScreen) form : null;
			}
		});
		return new StartedApp(activity, screen);
	}

	public ViewHost field(String id) {
		return screen.findItem(id);
	}

	/** Taps the field with the id, as the user does, on the toolkit's UI thread. */
	public void tap(String id) {
		tap((f_2) field(id));
	}

	/** The first component of the kind inside the field with the id. */
	public f_2 part(String id, Class kind) {
		return find((f_2) field(id), kind);
	}

	private static f_2 find(f_2 cmp, Class kind) {
		if (kind.isInstance(cmp)) {
			return cmp;
		}
		for (int i = 0; cmp instanceof h_2 && i < ((h_2) cmp).aB(); i++) {
			f_2 found = find(((h_2) cmp).d(i), kind);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static void tap(final f_2 button) {
		l.b().a(new Runnable() {
			public void run() {
				button.b(0, 0);
			}
		});
	}

	/** Runs the main looper and waits, for at most ten seconds, until the probe gives a value. */
	public static <T> T await(Callable<T> probe) throws Exception {
		for (int i = 0; i < 500; i++) {
			try {
				T value = probe.call();
				if (value != null && !Boolean.FALSE.equals(value)) {
					return value;
				}
			} catch (RuntimeException notYet) {
				// the app is still building what the probe reads
			}
			idle();
		}
		throw new AssertionError("timed out on " + l.b().n());
	}

	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}
}
