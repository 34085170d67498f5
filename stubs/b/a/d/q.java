// Stand-in for the obfuscated Lua VM, handing on to LuaJ: loads Lua source with the installed compiler.
package b.a.d;

import java.io.IOException;
import java.io.InputStream;
import org.luaj.vm2.LuaError;

public final class q
{
	public static b.a.a.p a;

	public static r a(v vm, InputStream in, String name) throws IOException
	{
		try
		{
			return new r(a.a(in, name));
		}
		catch (LuaError err)
		{
			throw v.error(err);
		}
	}
}
