// Stand-in for the obfuscated Lua VM, handing on to LuaJ: the VM with its C-API-like value stack.
package b.a.d;

import java.util.ArrayDeque;
import java.util.ArrayList;
import lua.bridge.ScriptBridge;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaString;
import org.luaj.vm2.LuaThread;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

public class v
{
	/** The VM each Java thread last entered; a callback on a thread that never entered (a coroutine) uses the last VM made. */
	private static final ThreadLocal<v> current = new ThreadLocal<v>();
	private static v last;

	/** Each Java thread has its own stack of frames; a Java function called from Lua sees only its own frame. */
	private final ThreadLocal<ArrayDeque<ArrayList<LuaValue>>> frames = new ThreadLocal<ArrayDeque<ArrayList<LuaValue>>>();

	public final Globals luaj;
	public final l f_3;
	private ScriptBridge bridge;

	v(Globals luaj)
	{
		this.luaj = luaj;
		f_3 = new l(luaj);
		last = this;
	}

	public final void a(ScriptBridge bridge)
	{
		this.bridge = bridge;
	}

	public final ScriptBridge m()
	{
		return bridge;
	}

	private ArrayList<LuaValue> frame()
	{
		ArrayDeque<ArrayList<LuaValue>> fs = frames.get();
		if (fs == null)
		{
			fs = new ArrayDeque<ArrayList<LuaValue>>();
			frames.set(fs);
		}
		if (fs.isEmpty())
			fs.push(new ArrayList<LuaValue>());
		return fs.peek();
	}

	private LuaValue at(int i)
	{
		ArrayList<LuaValue> fr = frame();
		return i >= 1 && i <= fr.size() ? fr.get(i - 1) : LuaValue.NIL;
	}

	static o wrap(LuaValue lv)
	{
		if (lv.isnil())
			return g.a;
		if (lv instanceof e.F)
			return ((e.F) lv).owner;
		if (lv.isfunction())
			return new c_2(lv);
		if (lv.istable())
			return new l(lv.checktable());
		return new o(lv);
	}

	static u error(LuaError err)
	{
		return err instanceof u ? (u) err : new u(err.getMessage());
	}

	/** Runs a Java function called from Lua on a fresh frame holding its arguments; its top n values are the results. */
	static Varargs call(e fn, Varargs args)
	{
		v vm = current.get();
		return (vm != null ? vm : last).callJava(fn, args);
	}

	private Varargs callJava(e fn, Varargs args)
	{
		ArrayList<LuaValue> fr = new ArrayList<LuaValue>();
		for (int i = 1; i <= args.narg(); i++)
			fr.add(args.arg(i));
		frame();
		frames.get().push(fr);
		try
		{
			int n = fn.a(this);
			return LuaValue.varargsOf(fr.subList(fr.size() - n, fr.size()).toArray(new LuaValue[n]));
		}
		finally
		{
			frames.get().pop();
		}
	}

	private Varargs invoke(LuaValue fn, LuaValue[] args)
	{
		current.set(this);
		try
		{
			return fn.invoke(LuaValue.varargsOf(args));
		}
		catch (LuaError err)
		{
			throw error(err);
		}
	}

	public final void b(o value)
	{
		frame().add(value.lv);
	}

	public final void b(String name)
	{
		frame().add(luaj.get(name));
	}

	public final void d(String name)
	{
		luaj.set(name, f().lv);
	}

	public final void c(String value)
	{
		frame().add(LuaValue.valueOf(value));
	}

	public final void a(double value)
	{
		frame().add(LuaValue.valueOf(value));
	}

	public final void y(int value)
	{
		frame().add(LuaValue.valueOf(value));
	}

	public final void a(boolean value)
	{
		frame().add(LuaValue.valueOf(value));
	}

	public final void a(byte[] value)
	{
		frame().add(LuaString.valueOf(value));
	}

	/** Calls the function below the top nargs values with them, and leaves nresults results in their place. */
	public final void a(int nargs, int nresults)
	{
		ArrayList<LuaValue> fr = frame();
		int fi = fr.size() - nargs - 1;
		LuaValue fn = fr.get(fi);
		LuaValue[] args = fr.subList(fi + 1, fr.size()).toArray(new LuaValue[nargs]);
		fr.subList(fi, fr.size()).clear();
		Varargs r = invoke(fn, args);
		for (int k = 1; k <= nresults; k++)
			fr.add(r.arg(k));
	}

	public final void a(c_2 fn, o[] args)
	{
		LuaValue[] lv = new LuaValue[args.length];
		for (int i = 0; i < args.length; i++)
			lv[i] = args[i].lv;
		invoke(fn.lv, lv);
	}

	public final o f()
	{
		ArrayList<LuaValue> fr = frame();
		return wrap(fr.remove(fr.size() - 1));
	}

	public final int g()
	{
		return frame().size();
	}

	/** Type code of a slot, as in Lua 5.1: 0 nil, 1 boolean, 3 number, 4 string, 5 table, 6 function; -1 beyond the top. */
	public final int I(int i)
	{
		return i >= 1 && i <= frame().size() ? at(i).type() : -1;
	}

	public final boolean t(int i)
	{
		return at(i).isnil();
	}

	public final boolean v(int i)
	{
		return at(i).isnumber();
	}

	public final boolean x(int i)
	{
		return at(i).isstring();
	}

	public final int B(int i)
	{
		return at(i).toint();
	}

	public final double D(int i)
	{
		return at(i).todouble();
	}

	public final String G(int i)
	{
		return at(i).isstring() ? at(i).tojstring() : null;
	}

	public final boolean A(int i)
	{
		return at(i).toboolean();
	}

	/** The table at a slot; anything else gives an empty table, which belongs to no Java object. */
	public final l H(int i)
	{
		return at(i).istable() ? new l(at(i).checktable()) : new l();
	}

	/** Raises a Lua error with the message. */
	public final void a(String message)
	{
		throw new u(message);
	}

	/** Empties this thread's stack. */
	public final void n()
	{
		frames.remove();
	}

	/** Installs hook as LuaJ's debug hook for call, return and line events; it finds event, line and source on its stack. */
	public final void setHook(final e hook)
	{
		final LuaThread.State s = luaj.running.state;
		final ArrayDeque<Integer> callerLines = new ArrayDeque<Integer>();
		s.hookfunc = new VarArgFunction()
		{
			public Varargs invoke(Varargs args)
			{
				// LuaJ reports a line only when it differs from the last one, so a new call starts afresh,
				// and a return goes on with the caller's line without reporting it again.
				String event = args.arg1().tojstring();
				if (event.equals("call"))
				{
					callerLines.push(Integer.valueOf(s.lastline));
					s.lastline = -1;
				}
				else if (event.equals("return") && !callerLines.isEmpty())
					s.lastline = callerLines.pop().intValue();
				LuaValue info = luaj.get("debug").get("getinfo").call(LuaValue.valueOf(1), LuaValue.valueOf("S"));
				return callJava(hook, LuaValue.varargsOf(args.arg1(), args.arg(2), info.isnil() ? info : info.get("source")));
			}
		};
		s.hookcall = s.hookline = s.hookrtrn = true;
		s.hookcount = 0;
	}

	public final void callGlobal(String name)
	{
		b(name);
		a(0, 0);
	}
}
