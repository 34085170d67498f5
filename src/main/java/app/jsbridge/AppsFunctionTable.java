/*
 * Resolves script lookups of apps by name: each named lookup opens that app instance and wraps it
 * as a bridge member. Indexed lookups yield nothing, and the type name is the key list AppInstance
 * reports.
 */
package app.jsbridge;

import app.database.AppInstance;
import app.database.WeakScriptable;
import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.LuaBridgeException;
import lua.bridge.Member;

public final class AppsFunctionTable implements Indexable
{
	public AppsFunctionTable()
	{

	}

	@Override
	public final Member memberAt(int i)
	{
		return null;
	}

	@Override
	public final Member memberNamed(String name)
	{
		try
		{
			WeakScriptable scr = AppInstance.open(name);
			// An opened reference whose target is already gone counts as an unknown app.
			if (scr.get() == null)
			{
				throw new LuaBridgeException("App not found: " + name);
			}
			return ListenerBinding.enumValue(name, scr, null);
		}
		catch (Throwable t)
		{
			throw rethrow(t);
		}
	}

	@Override
	public final String typeName()
	{
		return AppInstance.listKeys();
	}

	// Rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
