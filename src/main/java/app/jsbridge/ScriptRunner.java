/*
 * Runs a ScriptInfo through a lazily created, shared LuaScriptEngine against an ItemState, and
 * reports the state's isVisible flag as the result. execute picks the thread by the script's
 * target. Target 0 runs inline, and any other value starts a ScriptThread. Target 2 also opens a
 * SyncScreen on the UI while that thread works.
 */
package app.jsbridge;

import app.MapApp;
import app.actions.ItemState;
import app.form.ScriptInfo;
import app.forms.SyncScreen;
import app.listener.ByteArrayListener;
import app.log.AppLogger;
import app.support.DeviceHelper;

public final class ScriptRunner {
	private ScriptInfo script;
	private boolean scriptRunning;

	public ScriptRunner() {
	}

	public ScriptRunner(ScriptInfo scriptInfo) {
		script = scriptInfo;
	}

	/**
	 * Created on first use and kept in a static field, so every runner shares one engine.
	 */
	private static LuaScriptEngine getEngine() {
		if (LuaScriptEngine.instance == null) {
			LuaScriptEngine.instance = new LuaScriptEngine();
		}
		return LuaScriptEngine.instance;
	}

	public static void fetchBytes(ByteArrayListener callback) {
		Object[] data = new Object[1];
		// The callback fires only when captureImage reports success and has filled the first slot;
		// that value is cast to byte[].
		if (DeviceHelper.captureImage(data) && data[0] != null) {
			callback.accept((byte[]) data[0]);
		}
	}

	final boolean runScript(ItemState context) {
		// A nested run is only logged, not refused. The flag is cleared in finally, so after an
		// inner run ends the outer run sees false.
		if (scriptRunning) {
			AppLogger.logInfo("Script running in script");
		}

		scriptRunning = true;

		try {
			LuaScriptEngine engine = getEngine();
			engine.runScript(script, context);
			return context.isVisible();
		} catch (Exception e) {
			AppLogger.logAndSend("runscriptmenu  " + e.getMessage());
		} finally {
			scriptRunning = false;
		}

		// Reached only when the engine threw; the error has been logged and sent, and the run
		// counts as false.
		return false;
	}

	public final boolean execute(ItemState ctx) {
		if (!MapApp.isEventThread()) {
			AppLogger.logAndSend("Lua script called from background thread");
		}

		if (script.getTarget() == 0) {
			runScript(ctx);
			return ctx.isVisible();
		}

		boolean waitForScreen = script.getTarget() == 2;
		new ScriptThread(this, waitForScreen, ctx).start();
		if (waitForScreen) {
			MapApp.invokeOnUi(SyncScreen.open(script.getLabel(), 1));
		}
		return ctx.isVisible();
	}

	public final Object runIfIdle(ItemState context) {
		LuaScriptEngine engine = getEngine();
		if (!script.isEmpty()) {
			engine.runScript(script, context);
		}
		return null;
	}
}
