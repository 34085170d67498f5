/*
 * Serves a project to a device that the server's device list leaves out. It checks the access
 * prompt, the page opened on yes, and that no project was loaded. SyncTest's static server is
 * started on the temporary app folder and stopped after each test.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.MapApp;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.garratra.AppTestRunner;

/**
 * A device the server does not know asks whether to request access, and on yes opens the
 * server's request page in the browser.
 */
@RunWith(AppTestRunner.class)
public class AuthErrorHandlerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void stopServer() {
		SyncTest.server.stop();
	}

	@Test
	public void anUnknownPinOnLoadOffersTheRequestPageInTheBrowser() throws Exception {
		File app = folder.newFolder("app");
		// The project file is read from a path relative to the working directory.
		Files.copy(new File("stubs/server/app/project.xml").toPath(), new File(app, "project.xml").toPath());
		// devices.txt names only some-other-device, while the page below carries deviceid
		// 0123456789abcdef.
		Files.write(new File(app, "devices.txt").toPath(), "some-other-device\n".getBytes());
		SyncTest.start(app);

		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This device is not authorized: do you wish to request access?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final Intent[] started = new Intent[1];
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// Each read takes one recorded start off the list, so starts that are not
				// ACTION_VIEW are passed over.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null && Intent.ACTION_VIEW.equals(started[0].getAction());
			}
		});
		String page = started[0].getData().toString();
		assertTrue(page, page.startsWith("http://127.1:" + SyncTest.server.getPort() + "/requestuser.jsp?username="));
		assertTrue(page, page.endsWith("&deviceid=0123456789abcdef&email="));
		// No project was stored after the refused load.
		assertEquals(0, MapApp.project.getProjectCount());
	}
}
