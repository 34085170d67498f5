package app.sync;

import com.garratra.AppTestRunner;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** A definition from the server that doesn't parse: the sync screen tells the parse error. */
@RunWith(AppTestRunner.class)
public class BrokenDefinitionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void stopServer() {
		// SyncTest.start keeps the server in a static field, so it must be stopped here before
		// another test starts one.
		SyncTest.server.stop();
	}

	@Test
	public void definitionThatDoesNotParseShowsTheParseError() throws Exception {
		File app = folder.newFolder("app");
		// The project and applications elements are opened but never closed, so parsing fails.
		Files.write(new File(app, "project.xml").toPath(), "<project name=\"broken\"><applications>".getBytes(StandardCharsets.UTF_8));
		SyncTest.start(app);
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return shows(l.b().n(), "error in parse project XML");
			}
		});
	}

	private static boolean shows(f_2 cmp, String text) {
		if (cmp instanceof ac && ((ac) cmp).h() != null && ((ac) cmp).h().contains(text)) {
			return true;
		}
		// Depth-first: only h_2 components are descended into, child by child through aB() and
		// d(i), and the first match ends the search.
		for (int i = 0; cmp instanceof h_2 && i < ((h_2) cmp).aB(); i++) {
			if (shows(((h_2) cmp).d(i), text)) {
				return true;
			}
		}
		return false;
	}
}
