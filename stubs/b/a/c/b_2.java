// Stand-in for the obfuscated Lua VM, handing on to LuaJ: the platform, which builds a VM's globals.
package b.a.c;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.BaseLib;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.MathLib;
import org.luaj.vm2.lib.OsLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;

public class b_2
{
	/** The libraries of a device VM (no file io, no Java reflection), plus the 5.1 name loadstring. */
	public Globals a()
	{
		Globals g = new Globals();
		g.load(new BaseLib());
		g.load(new PackageLib());
		g.load(new Bit32Lib());
		g.load(new TableLib());
		g.load(new StringLib());
		g.load(new CoroutineLib());
		g.load(new MathLib());
		g.load(new OsLib());
		LoadState.install(g);
		LuaC.install(g);
		g.set("loadstring", g.get("load"));
		return g;
	}
}
