package app.debugger;

import static org.junit.Assert.assertEquals;

import com.sun.lwuit.impl.android.LWUITActivity;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Indexable;
import lua.bridge.Member;
import lua.bridge.MethodMember;
import lua.bridge.ScriptBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.garratra.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DebuggerConnectionTest
{
	@Test
	public void hookTracksTheCallDepthOfTheScript()
	{
		LWUITActivity.e_3 = RuntimeEnvironment.getApplication();
		final DebuggerConnection debugger = new DebuggerConnection();
		ScriptBridge vm = debugger.createLuaVm();
		final StringBuilder depths = new StringBuilder();
		vm.setGlobal("probe", new Indexable()
		{
			public Member memberAt(int index)
			{
				return null;
			}

			public Member memberNamed(String name)
			{
				return new MethodMember(name, new ArgFunction()
				{
					public void invoke(ArgReader args)
					{
						depths.append(debugger.callDepth);
					}
				});
			}

			public String typeName()
			{
				return "probe";
			}
		});

		vm.loadScript("probe.depth()\nlocal function f() probe.depth() end\nf()", "main.lua");

		assertEquals("12", depths.toString());
		assertEquals(0, debugger.callDepth);
	}
}
