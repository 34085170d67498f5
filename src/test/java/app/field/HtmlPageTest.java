/*
 * Loads a project whose Main form holds an html field with a form link, plus an About form, then
 * follows links on that field. A lua link shows a BrowserScreen, and that screen's cancel link
 * returns to the app's screen. A form link opens the About form. Each step waits with
 * StartedApp.await until l.b().n() returns the expected screen.
 */
package app.field;

import static org.junit.Assert.assertEquals;

import app.browser.BrowserScreen;
import app.screen.DataBindScreen;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.d.n;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HtmlPageTest {

	@Test
	public void anHtmlFieldsLuaLinkShowsAPageThatClosesAtItsCancelLinkAndItsFormLinkOpensTheForm() throws Exception {
		final StartedApp app = StartedApp.start("<project version=\"1\" defaultapp=\"Pages\"><applications>"
				+ "<application name=\"Pages\" initialscreen=\"Form: Main\"><metadata><tables/></metadata>"
				+ "<forms name=\"Main\"><tab name=\"Main\"><fields><field type=\"html\" id=\"Help\" label=\"Help\">"
				+ "<hint><![CDATA[<html><body><a href=\"http://form?About\">About</a></body></html>]]></hint></field></fields></tab></forms>"
				+ "<forms name=\"About\"><tab name=\"About\"><fields><field type=\"textbox\" id=\"Version\" label=\"Version\"/></fields></tab></forms>"
				+ "</application></applications></project>", "Pages");
		n help = (n) app.part("Help", n.class);
		// The field's page is the HTML from its hint, with the CDATA wrapper removed.
		assertEquals("<html><body><a href=\"http://form?About\">About</a></body></html>", help.getPage());

		// A Lua link's script, unescaped, shows its page; that page's cancel link closes it.
		help.followLink("http://lua?client.showHtml('%3Chtml%3E%3Cbody%3E%3Ca href=%22http://cancel%22%3EClose%3C/a%3E%3C/body%3E%3C/html%3E')");
		// The callable returns null until a BrowserScreen is shown, then returns that screen.
		BrowserScreen page = StartedApp.await(new Callable<BrowserScreen>() {
			public BrowserScreen call() {
				return l.b().n() instanceof BrowserScreen ? (BrowserScreen) l.b().n() : null;
			}
		});
		((n) page.d(0)).followLink("http://cancel");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() == app.screen;
			}
		});

		// The form link names the About form after the ?, and the wait ends once a DataBindScreen
		// of that name is shown.
		help.followLink("http://form?About");
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return l.b().n() instanceof DataBindScreen && "About".equals(((DataBindScreen) l.b().n()).getScreenInfo().getName());
			}
		});
	}
}
