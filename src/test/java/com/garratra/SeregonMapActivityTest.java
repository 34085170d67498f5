package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.MapApp;
import app.database.Project;
import app.database.TableAccess;

import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SeregonMapActivityTest {

	@Test
	public void startsOnTheSetupScreenWhoseConnectionSetupSavesTheServerUrl() throws Exception {
		SeregonMapActivity activity = Robolectric.buildActivity(SeregonMapActivity.class).setup().get();
		Project project = MapApp.project;
		// The activity's start starts the app's service, which the device then creates and starts.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SeregonMapService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(SeregonMapService.class, started).create().startCommand(0, 1);
		// MapApp is not started again, and the activity stays the app's context.
		assertSame(project, MapApp.project);
		assertSame(activity, SeregonMapActivity.e_3);

		o setup = awaitForm("LogonForm");
		tap(find(setup, a_2.class, "Change"));
		o connection = awaitForm("ConnectionSetupForm");
		// The first editable field is the server URL: off the emulator the PIN is read-only.
		l.a(find(connection, ac.class, null), "127.1:8080");
		tap(find(connection, a_2.class, "Ok"));
		awaitForm("LogonForm");

		String saved = null;
		for (int i = 0; i < 250 && saved == null; i++) {
			idle();
			saved = TableAccess.open("System").getMapSettings().getServer();
		}
		assertEquals("http://127.1:8080", saved);
	}

	private static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	private static o awaitForm(String name) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			o form = l.b().n();
			if (form != null && form.getClass().getSimpleName().equals(name)) {
				return form;
			}
			idle();
		}
		throw new AssertionError(name + " not shown");
	}

	private static void tap(final f_2 cmp) {
		l.b().a(new Runnable() {
			public void run() {
				cmp.b(0, 0);
			}
		});
	}

	/** The first component of the kind with the text, or the first editable one when text is null. */
	private static f_2 find(h_2 container, Class kind, String text) {
		for (int i = 0; i < container.aB(); i++) {
			f_2 cmp = container.d(i);
			if (kind.isInstance(cmp) && (text == null ? ((ac) cmp).i() : text.equals(((a_2) cmp).aA()))) {
				return cmp;
			}
			if (cmp instanceof h_2) {
				f_2 found = find((h_2) cmp, kind, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
