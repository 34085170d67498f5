package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;

import app.MapApp;
import app.combo.MainMenu;
import app.database.DataTable;
import app.database.DocumentRef;
import app.database.Row;
import app.database.TableAccess;
import app.forms.SyncScreen;
import app.log.LicenseInfo;
import app.screen.DataBindScreen;

import com.garratra.AppTestRunner;
import com.garratra.SeregonMapActivity;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.o;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Enumeration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.DataServer;

/**
 * The client's own sync against the data server stand-in: the app definition is loaded from the
 * server at start, the logon app's and then the orders app's "Get All" bring the seeded rows (also
 * after a cancelled one), a named rule sends a new and a changed row back, and a refused upload
 * shows the sync error screen.
 */
@RunWith(AppTestRunner.class)
public class SyncTest {
	public static DataServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void getAllBringsTheServerRowsAndANamedRuleSendsNewAndChangedRowsBack() throws Exception {
		start(new File("stubs/server/app"));
		awaitFirstForm();
		// A Get All cancelled while the server is down leaves the orders app unloaded and its tables
		// unstamped, so the next one brings every row.
		LicenseInfo settings = MapApp.project.getOrCreateSettings();
		settings.setServer("http://127.1:9");
		logOn("anna", "tulip");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof SyncScreen;
			}
		});
		final o syncScreen = l.b().n();
		l.b().a(new Runnable() {
			public void run() {
				syncScreen.dispatchCommand(syncScreen.getCommand(0), new n(syncScreen.getCommand(0)));
			}
		});
		await(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog.isShowing();
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitGetAllOver(MainMenu.class);
		assertFalse(TableAccess.open("System").isInitialized("Orders"));
		settings.setServer("http://127.1:" + server.getPort());
		// As the main menu's "Synch All" runs it.
		l.b().a(new Runnable() {
			public void run() {
				MapApp.getInstance().synchAll(MapApp.getInstance().getFormSet());
			}
		});
		final DocumentRef orders = MapApp.project.getHandle("Orders");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return orders.findItem("Customers").getRowCount() == 2 && orders.findItem("Orders").getRowCount() == 3;
			}
		});
		final DataTable table = orders.findItem("Orders");
		assertEquals("Delivered", table.getRow("1").getField("Orders.Status"));
		assertEquals("Acme", orders.findItem("Customers").getRow("C1").getField("Customers.Name"));

		// A changed row and a new one, as a form's save leaves them.
		table.getRow("2").setField("Orders.Status", "Shipped");
		final String localKey = table.nextNewKey();
		Row added = table.copyRow(null, localKey);
		added.setField("Orders.Customer", "C1");
		added.setField("Orders.Quantity", "4");
		added.setField("Orders.Status", "Open");
		table.addRow(added, localKey);

		final long sent = System.currentTimeMillis();
		MapApp.runSynchRules("Send Orders", orders);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return table.getRow(localKey) == null && table.getRowCount() == 4 && table.getLastSynch() >= sent;
			}
		});
		// The new row now goes by the key the server gave it.
		String serverKey = null;
		for (Enumeration keys = table.getKeys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			if (!key.equals("1") && !key.equals("2") && !key.equals("3")) {
				serverKey = key;
			}
		}
		assertTrue(serverKey, serverKey.matches("\\d+"));
		assertEquals("4", table.getRow(serverKey).getField("Orders.Quantity"));
		String stored = fetch("/DataSender?TABLENAME=Orders&TIMESTAMP=0");
		assertTrue(stored, stored.matches("(?s).*<record pk=\"" + serverKey + "\"><fields><field name=\"Orders.Customer\" value=\"C1\"/>"
				+ "<field name=\"Orders.Quantity\" value=\"4\"/>.*"));
		assertTrue(stored, stored.matches("(?s).*<record pk=\"2\">.*\"Orders.Status\" value=\"Shipped\".*<record pk=\"3\">.*"));
		// Only the changed and the new row went up, and the rule stamped the rows it handled.
		String received = fetch("/DataSender?TABLENAME=Orders&TIMESTAMP=" + (sent - 1));
		assertTrue(received, received.contains("<record pk=\"2\">") && !received.contains("<record pk=\"1\">")
				&& !received.contains("<record pk=\"3\">"));
		assertTrue(table.getRow("2").getLastSynchTime() == table.getLastSynch() && table.getRow("1").getLastSynchTime() < sent);

		// An upload the server refuses shows the sync error screen, as the rule's upload reports it.
		MapApp.runOnUi(new SyncErrorReporter("no table Foo", "Orders", "Send Orders"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof SyncScreen;
			}
		});
	}

	/** Starts the stand-in with the app definition folder and the client pointed at it. */
	public static void start(File folder) throws Exception {
		server = new DataServer();
		server.start(folder, 0);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		SeregonMapActivity.e_3 = RuntimeEnvironment.getApplication();
		LicenseInfo settings = new LicenseInfo();
		settings.setServer("http://127.1:" + server.getPort());
		TableAccess.open("System").setServerConfig(settings);
		Robolectric.buildActivity(SeregonMapActivity.class).setup();
	}

	/** Types the user and password into the logon form and presses its button. */
	static void logOn(String user, String password) throws Exception {
		final f_2[] logon = new f_2[3];
		await(new Callable<Boolean>() {
			public Boolean call() {
				o form = l.b().n();
				return form != null && find(form, logon, 0) == 3 && "Log on".equals(((a_2) logon[2]).aA());
			}
		});
		l.a(logon[0], user);
		l.a(logon[1], password);
		idle();
		l.b().a(new Runnable() {
			public void run() {
				logon[2].b(0, 0);
			}
		});
	}

	/** Collects the editable fields and buttons in order; returns how many were found. */
	private static int find(h_2 container, f_2[] found, int count) {
		for (int i = 0; i < container.aB() && count < found.length; i++) {
			f_2 cmp = container.d(i);
			if (cmp instanceof ac && ((ac) cmp).i() || cmp instanceof a_2) {
				found[count++] = cmp;
			} else if (cmp instanceof h_2) {
				count = find((h_2) cmp, found, count);
			}
		}
		return count;
	}

	/** Waits until the logon app's start-up Get All is over and its first form shown. */
	static void awaitFirstForm() throws Exception {
		awaitGetAllOver(DataBindScreen.class);
	}

	/** Waits until no Get All runs (its thread gone) and a form of the kind is shown. */
	private static void awaitGetAllOver(final Class shown) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				for (Thread thread : Thread.getAllStackTraces().keySet()) {
					if (thread instanceof SyncAllThread) {
						return false;
					}
				}
				return shown.isInstance(l.b().n());
			}
		});
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException notYet) {
				// the app is still building what the condition reads
			}
			idle();
		}
		throw new AssertionError("condition not met in time");
	}

	static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		Thread.sleep(20);
	}

	static String fetch(String request) throws Exception {
		InputStream in = new URL("http://127.1:" + server.getPort() + request).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
