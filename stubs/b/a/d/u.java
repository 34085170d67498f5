// Stand-in for the obfuscated Lua VM, handing on to LuaJ: a Lua error.
package b.a.d;

import org.luaj.vm2.LuaError;

public class u extends LuaError
{
	public u(String message)
	{
		super(message);
	}
}
