/*
 * Drives the start page round trip: the client starts a browser activity for result, the test
 * builds that activity from the request, makes its web view client handle an app link, and hands
 * the result back. Links to an unknown app, and to a grid form without a form part, end at a
 * LogonForm whose Start button shows the page again. A link naming app and form opens that form.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import app.forms.LogonForm;
import app.screen.StoredShop;

import com.garratra.AppTestRunner;
import com.garratra.SeregonBrowserActivity;
import com.garratra.SeregonMapActivity;
import com.garratra.StartedApp;
import com.sun.lwuit.a_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class BrowserScreenTest {
	/**
	 * The start page content, which follow also checks as the BrowserInitialValue extra of every
	 * request.
	 */
	private static final String LINKS = "<a href=\"app:app=Nowhere\">Nowhere</a><a href=\"app:app=Shop&form=OrderCount\">Shop</a>"
			+ "<a href=\"app:app=Shop&form=OrderList&gridform=OrderGrid\">Grid</a>";

	@Test
	public void theStartScreensLinkOpensTheAppsFormAndALinkToAnUnknownAppIsReported() throws Exception {
		ActivityController<SeregonMapActivity> main = StoredShop.start(LINKS,
				StoredShop.order("K1", "Globex", "20", "false"));
		follow(main, "app:app=Nowhere");
		AlertDialog dialog = StartedApp.await(new Callable<AlertDialog>() {
			public AlertDialog call() {
				AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
				return shown != null && shown.isShowing() ? shown : null;
			}
		});
		assertEquals("Nowhere cannot be loaded: not found", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The app goes on at its setup screen, whose Start shows the start page again.
		StartedApp.tap(StartedApp.await(new Callable<f_2>() {
			public f_2 call() {
				return l.b().n() instanceof LogonForm ? button((h_2) l.b().n(), "Start") : null;
			}
		}));
		// A grid form link without "::form" opens nothing either: a new setup screen comes, whose Start shows the page again.
		final Object setup = l.b().n();
		follow(main, "app:app=Shop&form=OrderList&gridform=OrderGrid");
		StartedApp.tap(StartedApp.await(new Callable<f_2>() {
			public f_2 call() {
				// setup is the LogonForm left before the link, so only a newly pushed one passes
				// this wait.
				return l.b().n() instanceof LogonForm && l.b().n() != setup ? button((h_2) l.b().n(), "Start") : null;
			}
		}));
		follow(main, "app:app=Shop&form=OrderCount");
		StoredShop.awaitScreen("OrderCount");
	}

	/** Waits for the start page in the browser and follows the link there, which returns it to the client. */
	private static void follow(ActivityController<SeregonMapActivity> main, String link) throws Exception {
		ShadowActivity.IntentForResult request = null;
		// Polls up to 500 idle rounds for the client's request; if none comes, request stays null
		// and the next line throws a NullPointerException.
		for (int i = 0; i < 500 && request == null; i++) {
			StoredShop.idle();
			request = shadowOf(main.get()).getNextStartedActivityForResult();
		}
		assertEquals(1236, request.requestCode);
		assertEquals(LINKS, request.intent.getStringExtra("BrowserInitialValue"));

		SeregonBrowserActivity browser = Robolectric.buildActivity(SeregonBrowserActivity.class, request.intent).setup().get();
		WebView page = (WebView) shadowOf(browser).getContentView();
		// Hands the link to the page's web view client as a click on it would; the browser must
		// then be finishing with its result set.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		assertTrue(browser.isFinishing());
		Intent result = shadowOf(browser).getResultIntent();
		// Delivers the browser's result code and intent to the client under the original request,
		// as the platform would on return.
		shadowOf(main.get()).receiveResult(request.intent, shadowOf(browser).getResultCode(), result);
	}

	private static f_2 button(h_2 container, String text) {
		for (int i = 0; i < container.aB(); i++) {
			f_2 cmp = container.d(i);
			// Depth-first: an a_2 whose aA() equals the text is returned, an h_2 is searched in
			// turn, and anything else gives null so the loop moves to the next child.
			f_2 found = cmp instanceof a_2 && text.equals(((a_2) cmp).aA()) ? cmp : cmp instanceof h_2 ? button((h_2) cmp, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
