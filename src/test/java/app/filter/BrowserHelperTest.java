/*
 * Checks BrowserHelper.handleUrl on links that choose an app, select, cancel or load a page. Its
 * boolean says whether the browser loads the URL, and the first array slot receives the decoded
 * query, or null.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class BrowserHelperTest {

	private static String[] handle(String url, boolean load) {
		// handleUrl fills result[0]; it stays null when the URL carries no query, as with cancel
		// or the project page.
		String[] result = new String[1];
		assertEquals(load, BrowserHelper.handleUrl(url, result));
		return result;
	}

	@Test
	public void linksThatChooseAnAppCloseTheBrowserWithTheirDecodedQuery() {
		assertEquals("app=Shop&form=Order List", handle("app:app=Shop&form=Order%20List", false)[0]);
		assertEquals("app=Shop", handle("http:///#?app-app=Shop", false)[0]);
		assertEquals("app=Shop&form=OrderList", handle("http://project?app=Shop&form=OrderList", false)[0]);
		assertEquals("item=2", handle("http://select?item=2", false)[0]);
		assertNull(handle("http://cancel", false)[0]);
	}

	@Test
	public void aProjectPageWithoutQueryLoadsInTheBrowser() {
		assertNull(handle("http://project/list.html", true)[0]);
	}
}
