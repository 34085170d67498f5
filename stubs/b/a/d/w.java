// Stand-in for the obfuscated Lua VM, handing on to LuaJ: makes VMs on the installed platform.
package b.a.d;

public final class w
{
	private static b.a.c.b_2 platform;

	public static void a(b.a.c.b_2 p)
	{
		platform = p;
	}

	public static v c()
	{
		return new v(platform.a());
	}
}
