// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a function written in Java.
package b.a.d;

import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public abstract class e extends o
{
	protected e()
	{
		super(new F());
		((F) lv).owner = this;
	}

	/** Reads the arguments from the VM's stack, pushes the results and returns their number. */
	public abstract int a(v vm);

	static final class F extends VarArgFunction
	{
		e owner;

		public Varargs invoke(Varargs args)
		{
			return v.call(owner, args);
		}
	}
}
