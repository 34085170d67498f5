/*
 * Checks timed and timer scripts of a one-app project whose Clock app runs a lua timer every
 * minute that sets client.username to tick. Before each test the midlet starts headless, open
 * screens are popped, the project is loaded and the app reset and shown. page runs lua as a start
 * page does and returns what it printed; awaitUsername polls project.getSearchText for the value a
 * script set as client.username.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import app.MainMidlet;
import app.MapApp;
import app.form.ScriptInfo;
import app.sync.BackgroundSync;

import com.garratra.AppTestRunner;
import com.sun.lwuit.impl.android.LWUITActivity;
import com.sun.lwuit.l;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class TimedScriptTest {

	/** One app with a timer script every minute. */
	private static final String PROJECT = "<project version=\"1\"><applications>"
			+ "<application name=\"Clock\" initialscreen=\"Form: Main\" timerscriptinterval=\"1\">"
			+ "<metadata><tables><table name=\"Ticks\"><fields>"
			+ "<field name=\"TickId\" type=\"text\" pk=\"true\"/></fields></table></tables></metadata>"
			+ "<timer language=\"lua\">client.username = 'tick'</timer>"
			+ "<forms name=\"Main\"><tab name=\"T\"><fields><field type=\"label\" id=\"L\" label=\"L\"/></fields></tab></forms>"
			+ "</application></applications></project>";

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
		MapApp.project.load(PROJECT, true);
		final DocumentRef ref = MapApp.project.getHandle("Clock");
		// Its first Get All is done.
		ref.markDirty();
		l.b().b(new Runnable() {
			public void run() {
				MapApp.resetAndShow(null, ref);
			}
		});
	}

	/** Runs a script as a start page's lua tag does and returns what it printed. */
	private static String page(String script) {
		StringBuffer out = new StringBuffer();
		new app.expr.ScriptRunner(new ScriptInfo(script, 0, "Browser"), "browser").executeWithBuffer(out);
		return out.toString();
	}

	private static void awaitUsername(String name) throws InterruptedException {
		// Waits at most 200 rounds of 25 ms, about five seconds, then asserts so a timeout reports
		// the last value seen.
		for (int i = 0; i < 200 && !name.equals(MapApp.project.getSearchText()); i++) {
			Thread.sleep(25);
		}
		assertEquals(name, MapApp.project.getSearchText());
	}

	@Test
	public void luaTimedScriptRunsOnceAfterItsDelay() throws Exception {
		// timedScriptRunning reads true right after runTimedScript, and false once the script has
		// run after its delay and set the username.
		assertEquals("true", page("clientevent.app.runTimedScript(1, \"client.username = 'timed'\")\n"
				+ "clientevent.print(tostring(clientevent.app.timedScriptRunning))"));
		awaitUsername("timed");
		assertEquals("false", page("clientevent.print(tostring(clientevent.app.timedScriptRunning))"));
	}

	@Test
	public void oneTimedScriptAtATimeUntilItIsStopped() {
		// A second runTimedScript while one runs raises the already running error, caught by
		// pcall; after stopTimedScript the flag is false and a new run is accepted, giving the
		// pipe-joined output.
		assertEquals("timed script already running|false|true", page("local app = clientevent.app\n"
				+ "app.runTimedScript(60, 'x = 1')\n"
				+ "local ok, err = pcall(app.runTimedScript, 60, 'x = 2')\n"
				+ "clientevent.print(err)\n"
				+ "app.stopTimedScript()\n"
				+ "clientevent.print('|' .. tostring(app.timedScriptRunning))\n"
				+ "app.runTimedScript(60, 'x = 3')\n"
				+ "clientevent.print('|' .. tostring(app.timedScriptRunning))\n"
				+ "app.stopTimedScript()"));
	}

	@Test
	public void appTimerScriptRunsFromTheBackgroundLoop() throws Exception {
		// Starts the background loop, whose thread sits in the private static field bgThread, read
		// by reflection below.
		MapApp.getInstance().appLoader.startBackgroundThread();
		// The loop first sleeps a minute; an interrupt ends that sleep as a stop would.
		Field thread = BackgroundSync.class.getDeclaredField("bgThread");
		thread.setAccessible(true);
		((Thread) thread.get(null)).interrupt();
		awaitUsername("tick");
	}
}
