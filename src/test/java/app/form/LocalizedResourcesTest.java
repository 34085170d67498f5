/*
 * Starts the app from an inline project with English and French text resources and checks that
 * screen labels and `MapApp.project.translate` follow the JVM default locale. Lua button scripts
 * that set `client.language` switch that locale. The French button also shows form 0 again, which
 * refreshes the labels. Because the test changes the process-wide default locale, the value
 * captured at construction is restored after each test. `texts` flattens the component tree into
 * one string, and `StartedApp.await` polls until the asynchronous effects of each tap appear.
 */
package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.MapApp;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.s;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LocalizedResourcesTest {

	/**
	 * Captured when the instance is built, before the test forces English, so `restoreLocale` puts
	 * back whatever locale the next test would otherwise inherit.
	 */
	private final Locale before = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(before);
	}

	/** The texts of the labels on the screen, in order. */
	private static String texts(h_2 container, StringBuffer out) {
		for (int i = 0; i < container.aB(); i++) {
			f_2 cmp = container.d(i);
			if (cmp instanceof s && ((s) cmp).aA() != null && ((s) cmp).aA().length() > 0) {
				out.append(((s) cmp).aA()).append('|');
			}
			if (cmp instanceof h_2) {
				texts((h_2) cmp, out);
			}
		}
		return out.toString();
	}

	@Test
	public void textsComeFromTheDeviceLanguageAndAScriptCanSwitchIt() throws Exception {
		// Forcing English first makes `res_title` resolve to "Orders" on the first show, whatever
		// locale the machine running the tests has.
		Locale.setDefault(Locale.ENGLISH);
		final StartedApp app = StartedApp.start("<project version=\"1\" defaultapp=\"Device\">"
				+ "<language id=\"en\"><items id=\"res_title\" val=\"Orders\"/><items id=\"res_total\" val=\"Total\"/></language>"
				+ "<language id=\"fr\"><items id=\"res_title\" val=\"Commandes\"/></language>"
				+ "<applications><application name=\"Device\" initialscreen=\"Form: DeviceForm\"><metadata><tables/></metadata>"
				+ "<forms name=\"DeviceForm\"><tab name=\"Device\"><fields>"
				+ "<field type=\"phone\" id=\"Title\" label=\"res_title\"/>"
				+ "<field type=\"date\" id=\"When\" label=\"res_title\"/>"
				+ "<field type=\"notefield\" id=\"Note\" label=\"res_title\"/>"
				+ "<field type=\"list\" id=\"Colour\" label=\"res_title\"><listvalues><listvalue dbname=\"R\" text=\"Red\"/></listvalues></field>"
				+ "<field type=\"button\" id=\"French\" label=\"French\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"lua\">client.language = 'fr'\nclientevent.form.show(0)</script></action>"
				+ "</fieldtrigger></fieldactions></field>"
				+ "<field type=\"button\" id=\"German\" label=\"German\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"lua\">client.language = 'de'</script></action>"
				+ "</fieldtrigger></fieldactions></field>"
				+ "</fields></tab></forms></application></applications></project>", "Device");
		// The same flattened text is also the assertion message, so a failure shows what was on
		// screen; the trailing '|' makes "Orders|" match a whole label.
		assertTrue(texts(app.screen, new StringBuffer()), texts(app.screen, new StringBuffer()).contains("Orders|"));

		// This script sets the language to 'fr' and then shows form 0 again; the locale check
		// below waits for the first of these effects.
		app.tap("French");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "fr".equals(Locale.getDefault().getLanguage());
			}
		});
		// Once the locale reads "fr", lookups already return the French value even before the
		// labels are redrawn.
		assertEquals("Commandes", MapApp.project.translate("res_title"));
		// The fields' labels (text, date, note, list) follow when the form is shown again (its tab selected).
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				String shown = texts(app.screen, new StringBuffer());
				return shown.contains("Commandes|") && !shown.contains("Orders|");
			}
		});
		// A text the language lacks comes from the first language; a plain text is kept.
		assertEquals("Total", MapApp.project.translate("res_total"));
		// "Total" is no resource id, so the lookup returns the text unchanged.
		assertEquals("Total", MapApp.project.translate("Total"));

		// A language the project lacks falls back to the first one, which becomes the device's.
		app.tap("German");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "en".equals(Locale.getDefault().getLanguage());
			}
		});
		// After the fallback, the original English value comes back for the same id.
		assertEquals("Orders", MapApp.project.translate("res_title"));
	}
}
