// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a string value.
package b.a.d;

import org.luaj.vm2.LuaValue;

public final class j extends o
{
	public j(String value)
	{
		super(LuaValue.valueOf(value));
	}
}
