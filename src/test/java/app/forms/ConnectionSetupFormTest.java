/*
 * Drives the connection settings held in `MapApp.project.getOrCreateSettings()`. The test first
 * opens the setup screen from an AltMenu button and checks that no label there starts with
 * "Logon". It then stores a server, key and license key, shows `ConnectionSetupForm` twice, and
 * types a user and password into it each time. The first time it dismisses the form through its
 * Cancel command, the second through its OK button. `stored` reads the three settings back as one
 * string, so each dismissal is checked with one assertion. UI work is queued as runnables on
 * `l.b()`, and the resulting screens are polled with `StartedApp.await`.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.MapApp;
import app.actions.MenuFactory;
import app.log.LicenseInfo;
import app.screen.StoredShop;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.google.zxing.client.android.c.n;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ad;
import com.sun.lwuit.e_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;
import com.sun.lwuit.s;

import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ConnectionSetupFormTest {

	/**
	 * Adds `cmp` itself when it is of the requested kind before descending into `h_2` children.
	 * `found` therefore lists matches in depth-first tree order, which `showAndType` relies on
	 * when picking fields by index.
	 */
	private static void collect(f_2 cmp, Class kind, Vector found) {
		if (kind.isInstance(cmp)) {
			found.addElement(cmp);
		}
		for (int i = 0; cmp instanceof h_2 && i < ((h_2) cmp).aB(); i++) {
			collect(((h_2) cmp).d(i), kind, found);
		}
	}

	/** Shows the setup form as the setup screen's Change does and types the HTTP user and password into it. */
	private static ConnectionSetupForm showAndType(String user, String password) throws Exception {
		// The form is built and handed to `applyFullscreenStyle` inside a runnable on `l.b()`. The
		// await below polls until `l.b().n()` is a `ConnectionSetupForm`, yielding null while it
		// is not.
		l.b().a(new Runnable() {
			public void run() {
				MapApp.applyFullscreenStyle(new ConnectionSetupForm(MapApp.project.getOrCreateSettings()));
			}
		});
		ConnectionSetupForm form = StartedApp.await(new Callable<ConnectionSetupForm>() {
			public ConnectionSetupForm call() {
				return l.b().n() instanceof ConnectionSetupForm ? (ConnectionSetupForm) l.b().n() : null;
			}
		});
		Vector fields = new Vector();
		collect(form, ad.class, fields);
		// PIN, server URL, HTTP user, password
		l.a((f_2) fields.elementAt(2), user);
		l.a((f_2) fields.elementAt(3), password);
		return form;
	}

	/**
	 * Finished as soon as `l.b().n()` is any object other than this form, whichever screen that
	 * is.
	 */
	private static void awaitClosed(final ConnectionSetupForm form) throws Exception {
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() != form;
			}
		});
	}

	private static String stored() {
		LicenseInfo settings = MapApp.project.getOrCreateSettings();
		// Server, key and license key are joined with single spaces in that fixed order; the
		// expected strings below use the same order.
		return settings.getServer() + " " + settings.getKey() + " " + settings.getLicenseKey();
	}

	@Test
	public void theSetupScreenShowsNoLogonWithoutCredentialsOrPasswordThenCancelKeepsTheSettingsAndOkSavesChangedCredentials() throws Exception {
		StartedApp app = StartedApp.withFields("<field type=\"button\" id=\"Settings\" label=\"Settings\"><fieldactions>"
				+ "<fieldtrigger operator=\"always\"><action action=\"AltMenu\"/></fieldtrigger></fieldactions></field>");
		// The empty HTTP user and password read back from the device's database are no credentials; a user name set
		// alone (as a script's client.username does) leaves the password unset.
		MapApp.project.setSearchText("carol");
		app.tap("Settings");
		StoredShop.pick(MenuFactory.getSetupScreen());
		LogonForm setup = StartedApp.await(new Callable<LogonForm>() {
			public LogonForm call() {
				return l.b().n() instanceof LogonForm ? (LogonForm) l.b().n() : null;
			}
		});
		Vector labels = new Vector();
		collect(setup, s.class, labels);
		for (int i = 0; i < labels.size(); i++) {
			assertFalse(((s) labels.elementAt(i)).aA(), String.valueOf(((s) labels.elementAt(i)).aA()).startsWith("Logon"));
		}

		// An https address is shown as stored, so only the credentials change.
		LicenseInfo settings = MapApp.project.getOrCreateSettings();
		// These values are the baseline: Cancel must leave exactly them, and OK must change only
		// the key and license key.
		settings.setServer("https://data.example.test");
		settings.setKey("anna");
		settings.setLicenseKey("tulip");

		final ConnectionSetupForm cancelled = showAndType("bob", "rose");
		l.b().a(new Runnable() {
			public void run() {
				// Every command whose text equals the Cancel label is dispatched with an `n` built
				// from it; matching on the label means the form's command order does not matter.
				for (int i = 0; i < cancelled.getCommandCount(); i++) {
					e_2 command = cancelled.getCommand(i);
					if (command.toString().equals(MenuFactory.getCancel())) {
						cancelled.dispatchCommand(command, new n(command));
					}
				}
			}
		});
		awaitClosed(cancelled);
		assertEquals("https://data.example.test anna tulip", stored());

		// The same user and password are typed again, so any difference from the cancelled run
		// comes from pressing OK.
		ConnectionSetupForm saved = showAndType("bob", "rose");
		Vector buttons = new Vector();
		collect(saved, a_2.class, buttons);
		for (int i = 0; i < buttons.size(); i++) {
			if (((a_2) buttons.elementAt(i)).aA().equals(MenuFactory.getOk())) {
				StartedApp.tap((a_2) buttons.elementAt(i));
			}
		}
		awaitClosed(saved);
		// The server is kept; the typed user and password land in the key and the license key, in
		// that order.
		assertEquals("https://data.example.test bob rose", stored());
	}
}
