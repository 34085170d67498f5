package lua.bridge;

import app.jsbridge.HostFunctions;
import com.sun.lwuit.impl.android.LWUITActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garratra.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ScriptBridgeTest
{
	/** A bridge with the host functions bound as LuaScriptEngine binds them. */
	private static ScriptBridge bridge()
	{
		ScriptBridge bridge = new ScriptBridge(false);
		bridge.setGlobal("map", new HostFunctions());
		return bridge;
	}

	@Test
	public void persistedValuesAreRestoredByALaterBridge()
	{
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		bridge().loadScript("map.persist('n', 12.5)\nmap.persist('s', 'text')", "persist.lua");

		// A new bridge stands for a restart: only what was stored comes back.
		bridge().loadScript("assert(map.restore('n') == 12.5)\nassert(map.restore('s') == 'text')\n"
				+ "assert(map.restore('missing') == nil)", "restore.lua");
	}
}
