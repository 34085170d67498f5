// Stand-in for the obfuscated Lua VM, handing on to LuaJ: integer values.
package b.a.d;

import org.luaj.vm2.LuaValue;

public final class f
{
	public static o a(int value)
	{
		return new o(LuaValue.valueOf(value));
	}
}
