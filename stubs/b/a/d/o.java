// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a Lua value.
package b.a.d;

import org.luaj.vm2.LuaValue;

public class o
{
	LuaValue lv;

	o(LuaValue lv)
	{
		this.lv = lv;
	}

	public final boolean g()
	{
		return lv.isnumber();
	}

	public final int d()
	{
		return lv.toint();
	}

	public final boolean isNil()
	{
		return lv.isnil();
	}

	public final String toJavaString()
	{
		return lv.isnil() ? null : lv.tojstring();
	}
}
