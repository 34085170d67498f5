// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a Lua function (closure).
package b.a.d;

import org.luaj.vm2.LuaValue;

public final class c_2 extends o
{
	c_2(LuaValue fn)
	{
		super(fn);
	}
}
