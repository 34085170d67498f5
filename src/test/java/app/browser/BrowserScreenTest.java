package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.screen.StoredShop;

import com.garratra.AppTestRunner;
import com.garratra.SeregonBrowserActivity;
import com.garratra.SeregonMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
public class BrowserScreenTest {
	private static final String LINK = "<a href=\"app:app=Shop&form=OrderCount\">Shop</a>";

	@Test
	public void theStartScreenOpensInTheBrowserAndItsLinkOpensTheAppsForm() throws Exception {
		ActivityController<SeregonMapActivity> main = StoredShop.start(LINK,
				StoredShop.order("K1", "Globex", "20", "false"));
		ShadowActivity.IntentForResult request = null;
		for (int i = 0; i < 500 && request == null; i++) {
			StoredShop.idle();
			request = shadowOf(main.get()).getNextStartedActivityForResult();
		}
		assertEquals(1236, request.requestCode);
		assertEquals(LINK, request.intent.getStringExtra("BrowserInitialValue"));

		// The user follows the link in the browser, which returns it to the client.
		SeregonBrowserActivity browser = Robolectric.buildActivity(SeregonBrowserActivity.class, request.intent).setup().get();
		WebView page = (WebView) shadowOf(browser).getContentView();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app:app=Shop&form=OrderCount");
		assertTrue(browser.isFinishing());
		Intent result = shadowOf(browser).getResultIntent();
		shadowOf(main.get()).receiveResult(request.intent, shadowOf(browser).getResultCode(), result);

		StoredShop.awaitScreen("OrderCount");
	}
}
