// Stand-in for the obfuscated Lua VM, handing on to LuaJ: installs the debug library.
package b.a.b;

public final class c_2
{
	public static void b(b.a.d.v vm)
	{
		vm.luaj.load(new org.luaj.vm2.lib.DebugLib());
	}
}
