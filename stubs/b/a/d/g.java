// Stand-in for the obfuscated Lua VM, handing on to LuaJ: nil.
package b.a.d;

import org.luaj.vm2.LuaValue;

public final class g extends o
{
	public static final g a = new g();

	private g()
	{
		super(LuaValue.NIL);
	}
}
