// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a compiled chunk, not yet bound to an environment.
package b.a.d;

import org.luaj.vm2.LuaClosure;
import org.luaj.vm2.Prototype;

public final class r
{
	private final Prototype p;

	r(Prototype p)
	{
		this.p = p;
	}

	public final c_2 a(l env)
	{
		return new c_2(new LuaClosure(p, env.lv));
	}
}
