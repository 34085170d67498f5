/*
 * Intercepts link loads in the browser activity. URLs that BrowserHelper.handleUrl accepts load in
 * the view as usual; any other URL ends the activity with urlOut[0] as "BrowserResult" and is not
 * loaded.
 */
package com.garratra;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.filter.BrowserHelper;

final class BrowserUrlClient extends WebViewClient
{
	private SeregonBrowserActivity activity;

	BrowserUrlClient(SeregonBrowserActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlNewString)
	{
		// The one-slot array lets handleUrl hand back a URL besides its boolean.
		String[] urlOut = new String[1];
		boolean closeBrowser = !BrowserHelper.handleUrl(urlNewString, urlOut);

		if (closeBrowser)
		{
			//not app-internal, close browser and return url

			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("BrowserResult", urlOut[0]));
			activity.finish();
		}

		return closeBrowser;
	}

}
