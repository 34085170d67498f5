/*
 * Registers a fake launcher app "com.other" with the shadow package manager and starts an app with
 * two script buttons. A bscript button calls GC, LOGVARS and SMS; a Lua button sets the idle
 * timeout, sends an SMS, launches the other app, sends it a message, opens an image URL and shows
 * HTML. Between the two taps, a bscript link goes through `BrowserHelper.handleUrl`. Results are
 * read from the shadow `SmsManager`, the shadow application's record of started activities, the
 * current screen, and `MapApp.project.getTimeoutMillis()`.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.telephony.SmsManager;

import app.MapApp;
import app.browser.BrowserScreen;
import app.filter.BrowserHelper;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(AppTestRunner.class)
public class HostFunctionsTest {

	/**
	 * Each call consumes one started intent, so the three calls below must come in the order the
	 * intents are expected.
	 */
	private static Intent nextStarted() throws Exception {
		return StartedApp.await(new Callable<Intent>() {
			public Intent call() {
				return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
		});
	}

	@Test
	public void scriptUsesTheDevicesMessagingAppsBrowserAndHtmlView() throws Exception {
		// Resolving to com.other.Main for a MAIN/LAUNCHER intent is what lets the script launch
		// com.other and address a message to its launcher activity.
		ResolveInfo other = new ResolveInfo();
		other.nonLocalizedLabel = "Other";
		other.activityInfo = new ActivityInfo();
		other.activityInfo.name = "com.other.Main";
		other.activityInfo.packageName = "com.other";
		other.activityInfo.applicationInfo = new ApplicationInfo();
		other.activityInfo.applicationInfo.packageName = "com.other";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), other);
		final StartedApp app = StartedApp.withFields("<field type=\"button\" id=\"Run\" label=\"Run\"><fieldactions>"
				+ "<fieldtrigger operator=\"always\"><action action=\"RunScript\"><script language=\"lua\">"
				+ "client.idleTimeout = 50000\n"
				+ "client.sendSMS('5551234', 'On my way')\n"
				+ "client.launchApplication('com.other')\n"
				+ "client.sendAppMsg('com.other', 'hello', 7)\n"
				+ "client.showImageUrl('example.com/map.png')\n"
				+ "client.showHtml('&lt;html&gt;&lt;body&gt;Hi&lt;/body&gt;&lt;/html&gt;')\n"
				+ "</script></action></fieldtrigger></fieldactions></field>"
				+ "<field type=\"textbox\" id=\"Sent\" label=\"Sent\"/>"
				+ "<field type=\"button\" id=\"Text\" label=\"Text\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"bscript\">GC()\nLOGVARS()\n"
				+ "SETFIELDVALUE(\"Sent\", SMS(\"5550000\", \"Running late\"))</script></action></fieldtrigger></fieldactions></field>");
		// A bscript's built-ins without a result run on, and its SMS goes out as a Lua script's does.
		app.tap("Text");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				// "1" in Sent is SMS's result, written by SETFIELDVALUE after GC and LOGVARS have
				// run.
				return "1".equals(app.field("Sent").getValue());
			}
		});
		assertEquals("Running late", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// A start page's bscript link runs its script so too, and hands back no link to open.
		String[] link = new String[1];
		// The %22 and %20 escapes decode to quotes and spaces, giving SMS("5550000", "Link").
		assertFalse(BrowserHelper.handleUrl("http://bscript?SMS(%225550000%22,%20%22Link%22)", link));
		assertEquals("Link", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertNull(link[0]);
		app.tap("Run");

		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof BrowserScreen;
			}
		});
		// The last message is the Lua script's, because Run is tapped after the link was handled.
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		assertEquals("On my way", sms.getText());
		// The latest start comes first.
		assertEquals("http://example.com/map.png", nextStarted().getDataString());
		// The app message is delivered to the other app's launcher activity.
		Intent message = nextStarted();
		assertEquals(new ComponentName("com.other", "com.other.Main"), message.getComponent());
		assertEquals(7L, message.getLongExtra("guid", 0));
		assertEquals("hello", message.getStringExtra("message"));
		assertEquals(new ComponentName("com.other", "com.other.Main"), nextStarted().getComponent());
		// The idle timeout of 50000 minutes is kept in full, not wrapped to a negative one that logs off at once.
		assertEquals(3000000000L, MapApp.project.getTimeoutMillis());
	}
}
