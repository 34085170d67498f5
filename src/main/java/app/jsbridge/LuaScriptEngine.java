package app.jsbridge;

import app.MapApp;
import app.actions.ItemState;
import app.debugger.DebuggerConnection;
import app.form.ScriptInfo;
import app.log.AppLogger;
import lua.bridge.ScriptBridge;

/**
 * Holds one Lua state and binds the script globals. Only one instance is kept at a time, and reset
 * clears it.
 */
public final class LuaScriptEngine
{
	public static LuaScriptEngine instance;
	private ScriptBridge state;
	private DebuggerConnection engine;

	public LuaScriptEngine()
	{
		// With script debugging on, the VM comes from a debugger connection, which connects
		// before the globals are registered. Otherwise a plain bridge is built.
		if (MapApp.project.isScriptDebug())
		{
			engine = new DebuggerConnection();
			state = engine.createLuaVm();
			engine.connect();
		}
		else
		{
			state = new ScriptBridge(false);
		}

		registerGlobals();
	}

	public static void reset()
	{

		// Resets and drops the current state, then clears instance. When instance is already null,
		// only the clearing happens.
		if (instance != null)
		{
			LuaScriptEngine inst = instance;

			if (inst.state != null)
			{
				inst.state.reset();
			}
			inst.state = null;
		}

		instance = null;
	}


	private final void registerGlobals()
	{
		try
		{
			HostFunctions functions = new HostFunctions();
			AppsFunctionTable appsFunctions = new AppsFunctionTable();
			MapColorFunctions colorFunctions = new MapColorFunctions();
			MapFieldProvider fieldFunctions = new MapFieldProvider();
			AppsTable projects = new AppsTable();

			// Each table is bound under two global names so scripts may use either. Both names
			// share one object.
			state.setGlobal("map", functions);
			state.setGlobal("client", functions);

			state.setGlobal("mapapps", appsFunctions);
			state.setGlobal("clientapps", appsFunctions);

			state.setGlobal("mapproject", projects);
			state.setGlobal("project", projects);

			state.setGlobal("mapcolor", colorFunctions);
			state.setGlobal("color", colorFunctions);

			state.setGlobal("mapfieldaction", fieldFunctions);
			state.setGlobal("fieldaction", fieldFunctions);
		}
		catch (Exception e)
		{
			AppLogger.logAndSend("lua registerGlobalObjects " + e.getMessage());
		}
	}

	/**
	 * Pushes a command context, runs the script and returns true. On any exception it logs and
	 * returns false.
	 */
	public final boolean runScript(ScriptInfo script, ItemState itemState)
	{
		ComponentFactory factory = new ComponentFactory();
		ComponentFactory.push(new CommandContext(itemState, script.getLabel()));

		try
		{
			// Globals are registered again before every run, so each script gets new table
			// objects.
			registerGlobals();

			// The debugger path is taken only with script debugging on, the script is
			// compressed and a connection exists.
			if (MapApp.project.isScriptDebug() && script.isCompressed() && engine != null)
			{
				state.setGlobal("mapevent", factory);
				state.setGlobal("clientevent", factory);
				engine.runDebugScript(script.getName(), script.getLabel());
			}
			else
			{
				state.setGlobal("mapevent", factory);
				state.setGlobal("clientevent", factory);

				// Precompiled data is executed directly when present. Otherwise the script is
				// loaded by name and label.
				if (script.getData() != null)
				{
					state.executeBinary(script.getData());
				}
				else
				{
					state.loadScript(script.getName(), script.getLabel());
				}
			}

			state.clearCache();

			return true;
		}
		catch (Exception e)
		{
			AppLogger.logAndSend("runScript '" + script.getLabel() + "' exception:" + e);
		}
		finally
		{
			// A failed script pops its context too, so a script that started it sees its own again.
			ComponentFactory.pop();
		}

		return false;
	}
}
