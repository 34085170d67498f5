// Stand-in for the obfuscated Lua VM, handing on to LuaJ: the Lua source compiler.
package b.a.a;

import java.io.IOException;
import java.io.InputStream;
import org.luaj.vm2.Prototype;
import org.luaj.vm2.compiler.LuaC;

public final class p
{
	public final Prototype a(InputStream in, String name) throws IOException
	{
		return LuaC.instance.compile(in, name);
	}
}
