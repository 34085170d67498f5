/*
 * Starting SeregonMapService alone must load the project while MainMidlet stays stopped and MapApp
 * has no screen. Only after the activity opens does the setup form, LogonForm, appear.
 */
package com.garratra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.MainMidlet;
import app.MapApp;

import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class SeregonMapServiceTest {

	@Test
	public void startsTheAppWithoutScreensAndTheActivityThenShowsTheSetupScreen() throws Exception {
		Robolectric.buildService(SeregonMapService.class).create().startCommand(0, 1);

		assertNotNull(MapApp.project);
		assertFalse(MainMidlet.getInstance().isRunning());
		assertNull(MapApp.getInstance().peekScreen());

		Robolectric.buildActivity(SeregonMapActivity.class).setup();
		String shown = null;
		// Each round advances the main looper 20 ms and sleeps 20 ms, so the wait lasts about 10
		// seconds at most.
		for (int i = 0; i < 500 && !"LogonForm".equals(shown); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
			o form = l.b().n();
			shown = form == null ? null : form.getClass().getSimpleName();
		}
		assertEquals("LogonForm", shown);
	}
}
