/*
 * Before each test, starts the midlet headless, pops any screens left over, and loads a
 * two-application definition, Shop and Broken, into `MapApp.project`. Tests either open Shop and
 * tap its buttons through runnables on `l.b()`, reading the Greeting text box, or run snippets
 * through `ScriptRunner` as a start page's lua tag does and compare what they print. Covered:
 * calls into the global script, globals under both names, argument and lookup errors caught by
 * pcall, another app's failing global script, cancel versus failure in a chain of actions, and
 * progress screens opened by foreground and background scripts.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import app.MainMidlet;
import app.MapApp;
import app.database.DocumentRef;
import app.filter.BrowserHelper;
import app.form.ScriptInfo;
import app.screen.DataBindScreen;

import com.garratra.AppTestRunner;
import com.garratra.StartedApp;
import com.sun.lwuit.a_2;
import com.sun.lwuit.ac;
import com.sun.lwuit.f_2;
import com.sun.lwuit.h_2;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LuaScriptTest {

	/**
	 * Shop: a global script defining a function, and a form whose buttons run scripts (action code 9).
	 * Broken: a global script that fails.
	 */
	private static final String PROJECT = "<project version=\"1\"><applications>"
			+ "<application name=\"Shop\" initialscreen=\"Form: Main\">"
			+ "<metadata><tables><table name=\"Items\"><fields>"
			+ "<field name=\"ItemId\" type=\"text\" pk=\"true\"/><field name=\"Name\" type=\"text\" synch=\"true\"/>"
			+ "</fields></table></tables></metadata>"
			+ "<global language=\"lua\">function greet(n) return 'Hello ' .. n end</global>"
			+ "<forms name=\"Main\"><tab name=\"T\"><fields>"
			+ "<field type=\"textbox\" id=\"Greeting\" label=\"Greeting\"/>"
			+ "<field type=\"button\" id=\"Go\" label=\"Go\"><fieldactions><fieldtrigger operator=\"always\">"
			+ "<action action=\"RunScript\"><script language=\"lua\">"
			+ "clientevent.form.fields.Greeting.value = greet('Ann')</script></action>"
			+ "</fieldtrigger></fieldactions></field>"
			+ button("Stop", "clientevent.cancel = true", "clientevent.form.fields.Greeting.value = 'ran'")
			+ button("Fail", "error('boom')", "clientevent.form.fields.Greeting.value = 'after'")
			+ button("Progress", "client.showProgressScreen('Working')\nclient.closeProgressScreen()",
					"clientevent.form.fields.Greeting.value = 'closed'")
			+ "<field type=\"button\" id=\"Quick\" label=\"Quick\"><fieldactions><fieldtrigger operator=\"always\">"
			+ "<action action=\"RunScript\"><script language=\"lua\" target=\"back\">client.showProgressScreen('Quick')\n"
			+ "client.closeProgressScreen()\nclientevent.form.fields.Greeting.value = 'quick'</script></action>"
			+ "</fieldtrigger></fieldactions></field>"
			+ "</fields></tab></forms></application>"
			+ "<application name=\"Broken\" initialscreen=\"Form: Main\">"
			+ "<metadata><tables><table name=\"B\"><fields><field name=\"BId\" type=\"text\" pk=\"true\"/></fields></table></tables></metadata>"
			+ "<global language=\"lua\">error('bad global')</global>"
			+ "<forms name=\"Main\"><tab name=\"T\"><fields><field type=\"label\" id=\"L\" label=\"L\"/></fields></tab></forms>"
			+ "</application></applications></project>";

	/**
	 * Builds a button whose always-trigger runs two RunScript actions in order, `first` then
	 * `second`. The label serves as both id and text, which is what `find` matches on.
	 */
	private static String button(String label, String first, String second) {
		return "<field type=\"button\" id=\"" + label + "\" label=\"" + label + "\"><fieldactions><fieldtrigger operator=\"always\">"
				+ "<action action=\"RunScript\"><script language=\"lua\">" + first + "</script></action>"
				+ "<action action=\"RunScript\"><script language=\"lua\">" + second + "</script></action>"
				+ "</fieldtrigger></fieldactions></field>";
	}

	@Before
	public void startHeadless() throws Exception {
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		MainMidlet.getInstance().start2(false);
		// Closes what a former test opened; the definition is then loaded as a downloaded one is.
		l.b().b(new Runnable() {
			public void run() {
				MapApp.getInstance().popUntil(null);
			}
		});
		// The project is loaded after the screen stack was cleared, so each test starts from Shop
		// and Broken only.
		MapApp.project.load(PROJECT, true);
	}

	/** Opens the app as a link to it does, with its first Get All already done. */
	private static DataBindScreen open(String app) {
		// The screen returned is whatever `peekScreen` holds after the runnable, cast to
		// `DataBindScreen`; any other top screen makes the cast fail.
		final DocumentRef ref = MapApp.project.getHandle(app);
		ref.markDirty();
		l.b().b(new Runnable() {
			public void run() {
				MapApp.resetAndShow(null, ref);
			}
		});
		return (DataBindScreen) MapApp.getInstance().peekScreen();
	}

	@Test
	public void buttonScriptCallsAFunctionOfTheAppGlobalScript() {
		final DataBindScreen screen = open("Shop");
		tap(find(screen, a_2.class, "Go"));
		assertEquals("Hello Ann", ((ac) find(screen, ac.class, null)).h());
	}

	/** Runs a script as a start page's lua tag does and returns what it printed. */
	private static String page(String script) {
		StringBuffer out = new StringBuffer();
		// The script is named "Browser" with language code 0; errors raised in it carry "Browser:"
		// plus the script line, as the error test's expected text shows.
		new app.expr.ScriptRunner(new ScriptInfo(script, 0, "Browser"), "browser").executeWithBuffer(out);
		return out.toString();
	}

	@Test
	public void luaTagPrintsIntoThePageAndEachGlobalAnswersUnderBothNames() {
		open("Shop");
		// Each pair is one value read under two global names; the username set through `client` is
		// read back through `map`.
		assertEquals("a%20b a%20b|16711680 16711680|9 9|ann|false false false false", page(
				"mapevent.print(map.htmlEncode('a b') .. ' ' .. client.htmlEncode('a b'))\n"
				+ "clientevent.print('|' .. mapcolor.red .. ' ' .. color.Red)\n"
				+ "clientevent.print('|' .. mapfieldaction.RunScript .. ' ' .. fieldaction.RunScript)\n"
				+ "client.username = 'ann'\nclientevent.print('|' .. map.username)\n"
				+ "clientevent.print('|' .. tostring(mapapps.Shop.timedScriptRunning) .. ' '"
				+ " .. tostring(clientapps.Shop.timedScriptRunning) .. ' '"
				+ " .. tostring(mapproject.apps.Shop.timedScriptRunning) .. ' '"
				+ " .. tostring(project.apps.Shop.timedScriptRunning))"));
	}

	@Test
	public void deviceOSVerIsTheAndroidVersion() {
		open("Shop");
		assertEquals(Build.VERSION.RELEASE, page("clientevent.print(client.deviceOSVer)"));
	}

	@Test
	public void luaLinkOnTheStartPageRunsItsScriptAndHandsBackNoLink() {
		open("Shop");
		String[] result = new String[1];
		// The escapes decode to client.username = greet('link'), and the username set this way is
		// what `getSearchText` returns.
		assertFalse(BrowserHelper.handleUrl("http://lua?client.username%20%3D%20greet('link')", result));
		assertEquals("Hello link", MapApp.project.getSearchText());
		// The script is no link for the app to open.
		assertNull(result[0]);
	}

	@Test
	public void wrongArgumentsAndUnknownNamesRaiseErrorsTheScriptCatches() {
		open("Shop");
		assertEquals("invalid parm countprint|invalid parm countrunTimedScript|invalid parm countdebug"
				+ "|Browser:5 App not found: Nope|Browser:6 Object member was not found: app.jsbridge.HostFunctions nosuch-1",
				page("local function try(f, ...) local ok, err = pcall(f, ...) return ok and 'ok' or tostring(err) end\n"
				+ "clientevent.print(try(clientevent.print))\n"
				+ "clientevent.print('|' .. try(mapapps.Shop.runTimedScript, 1))\n"
				+ "clientevent.print('|' .. try(client.debug))\n"
				+ "clientevent.print('|' .. try(function() return clientapps.Nope end))\n"
				+ "clientevent.print('|' .. try(function() client.nosuch() end))"));
	}

	@Test
	public void aFailingScriptOfAnotherAppLeavesTheRunningScriptItsOwnContext() {
		open("Shop");
		// Marked dirty so that reading `clientapps.Broken` below opens it and runs its global
		// script.
		MapApp.project.getHandle("Broken").markDirty();
		// Opening Broken runs its global script, which fails inside this script's run.
		assertEquals("still here", page("local other = clientapps.Broken\nclientevent.print('still here')"));
	}

	@Test
	public void cancelStopsTheActionChainButAFailingScriptDoesNot() {
		final DataBindScreen screen = open("Shop");
		tap(find(screen, a_2.class, "Stop"));
		// The text stays empty because cancel keeps the second action from running.
		assertEquals("", ((ac) find(screen, ac.class, null)).h());
		tap(find(screen, a_2.class, "Fail"));
		// The error in the first script does not keep the second action from running.
		assertEquals("after", ((ac) find(screen, ac.class, null)).h());
	}

	@Test
	public void progressScreenClosesAfterTheScriptShowedIt() {
		final DataBindScreen screen = open("Shop");
		tap(find(screen, a_2.class, "Progress"));
		assertEquals("closed", ((ac) find(screen, ac.class, null)).h());
		// The UI thread has run what the scripts left for it: the screen, then its close.
		l.b().b(new Runnable() {
			public void run() {
			}
		});
		// After the queued work has run, the Shop screen is current again.
		assertSame(screen, l.b().n());
	}

	@Test
	public void progressScreenShownAndClosedByABackgroundScriptCloses() throws Exception {
		final DataBindScreen screen = open("Shop");
		tap(find(screen, a_2.class, "Quick"));
		final ac greeting = (ac) find(screen, ac.class, null);
		StartedApp.await(new Callable<Boolean>() {
			public Boolean call() {
				return "quick".equals(greeting.h());
			}
		});
		// The UI thread runs what the script queued, then what that queued in turn.
		for (int i = 0; i < 2; i++) {
			l.b().b(new Runnable() {
				public void run() {
				}
			});
		}
		assertSame(screen, l.b().n());
	}

	private static void tap(final f_2 cmp) {
		l.b().b(new Runnable() {
			public void run() {
				cmp.b(0, 0);
			}
		});
	}

	/** The first component of the kind with the text, or the first editable one when text is null. */
	private static f_2 find(h_2 container, Class kind, String text) {
		for (int i = 0; i < container.aB(); i++) {
			f_2 cmp = container.d(i);
			if (kind.isInstance(cmp) && (text == null ? ((ac) cmp).i() : text.equals(((a_2) cmp).aA()))) {
				return cmp;
			}
			if (cmp instanceof h_2) {
				f_2 found = find((h_2) cmp, kind, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
