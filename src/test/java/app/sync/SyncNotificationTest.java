package app.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;

import app.MapApp;
import app.database.DocumentRef;
import app.database.WeakScriptable;

import com.garratra.AppTestRunner;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * After a rule brings new rows, the policy's popup tells how many came and its script gets the
 * sync result. A Get All asked for while a rule holds the sync queue shows its notice instead, and
 * the rule runs on.
 */
@RunWith(AppTestRunner.class)
public class SyncNotificationTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void stopServer() {
		SyncTest.server.stop();
	}

	@Test
	public void newRowsGiveThePolicysPopupAndRunItsScriptWithTheResult() throws Exception {
		File app = folder.newFolder("app");
		String project = new String(Files.readAllBytes(new File("stubs/server/app/project.xml").toPath()), StandardCharsets.UTF_8);
		// The customers table's policy of a named rule counts new rows into a popup, vibrates and runs a script.
		project = project.replaceFirst("<policy rule=\"Update Customers\"/>", "<policy rule=\"Update Customers\" scalable=\"true\""
				+ " selected=\"true\" allowreuse=\"true\" pinned=\"true\" code=\":#: new customers\"><script language=\"lua\">"
				+ "client.username = \"new \" .. clientevent.synchResult.newRecordCount</script></policy>");
		Files.write(new File(app, "project.xml").toPath(), project.getBytes(StandardCharsets.UTF_8));
		new File(app, "data").mkdir();
		Files.copy(new File("stubs/server/app/data/Customers.xml").toPath(), new File(app, "data/Customers.xml").toPath());
		SyncTest.start(app);
		SyncTest.awaitFirstForm();
		// While a rule holds the sync queue, "Synch All" shows its notice and does not run, and a rule
		// queued meanwhile runs as soon as the claim is released.
		final DocumentRef orders = MapApp.project.getHandle("Orders");
		SynchQueue.getInstance().setPaused(true);
		l.b().a(new Runnable() {
			public void run() {
				MapApp.getInstance().synchAll(WeakScriptable.wrap(orders));
			}
		});
		AlertDialog notice = awaitDialog(null);
		assertEquals("Synch All not available", shadowOf(notice).getMessage());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MapApp.runSynchRules("Update Customers", orders);
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return SynchQueue.getInstance().getState() == Thread.State.TIMED_WAITING;
			}
		});
		SynchQueue.getInstance().setPaused(false);

		AlertDialog popup = awaitDialog(notice);
		assertEquals("2 new customers", shadowOf(popup).getMessage());
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 200;
			}
		});
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				return "new 2".equals(MapApp.project.getSearchText());
			}
		});
	}

	private static AlertDialog awaitDialog(final AlertDialog shown) throws Exception {
		SyncTest.await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog != shown && dialog.isShowing();
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
