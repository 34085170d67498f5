/*
 * Builds a temporary app folder from the stub project.xml plus a version.txt of 9.9 and an empty
 * scriptdebug.txt, starts the client against it through SyncTest.start, and waits for notification
 * 1238 to be posted.
 */
package app.sync;

import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.garratra.AppTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A server announcing another version than the client's, in a script debugging session, offers the update. */
@RunWith(AppTestRunner.class)
public class ServerVersionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void stopServer() {
		// Needed because SyncTest.start leaves the server in a static field shared by every test
		// class that uses it.
		SyncTest.server.stop();
	}

	@Test
	public void serverOfAnotherVersionWithScriptDebuggingPostsTheUpdateNotice() throws Exception {
		File app = folder.newFolder("app");
		Files.copy(new File("stubs/server/app/project.xml").toPath(), new File(app, "project.xml").toPath());
		Files.write(new File(app, "version.txt").toPath(), "9.9".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(app, "scriptdebug.txt").toPath(), new byte[0]);
		SyncTest.start(app);

		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first table read after the definition brings the notice.
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				// SyncTest.await polls this up to 1000 rounds, idling the main looper between
				// them, and fails if the notice never appears.
				return shadowOf(manager).getNotification(1238) != null;
			}
		});
	}
}
