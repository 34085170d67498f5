// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a table.
package b.a.d;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;

public class l extends o
{
	public static final o d_3 = new o(LuaValue.INDEX);
	public static final o e_3 = new o(LuaValue.NEWINDEX);

	public l()
	{
		super(new LuaTable());
	}

	l(LuaTable table)
	{
		super(table);
	}

	public final void a(o key, o value)
	{
		lv.rawset(key.lv, value.lv);
	}

	public final o b(o key)
	{
		return v.wrap(lv.rawget(key.lv));
	}

	public final void d(l metatable)
	{
		lv.setmetatable(metatable.lv);
	}
}
