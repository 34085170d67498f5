package com.garratra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

/**
 * Displays the HTML passed in the intent in a WebView.
 *
 * Note: Characters that loadData treats specially are escaped before the content is loaded.
 *
 */
public class SeregonBrowserActivity extends Activity {

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String uri = bundle.getString("BrowserInitialValue");
		// "%" must be escaped first, or the sequences added below would be escaped again. For
		// example, with "#" first, "#" becomes "%23" and then "%2523".
		uri=uri.replace("%", "%25");
		uri=uri.replace("#", "%23");
		uri=uri.replace("\\", "%5c");
		uri=uri.replace("?", "%3f");

		// Create the WebView object.
		webView = new WebView(this);

		webView.loadData(uri, "text/html", "UTF-8");

		
		// Open links in the same browser view
		webView.setWebViewClient(new BrowserUrlClient(this));

		this.setContentView(webView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history and closes only when there is none. Other keys return
		// false, leaving them unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return false;
	}

}
