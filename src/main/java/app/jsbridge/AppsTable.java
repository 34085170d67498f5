/*
 * Exposes one member, "apps", which builds a fresh AppsFunctionTable on each lookup; any other
 * name or any index gives null.
 */
package app.jsbridge;

import lua.bridge.Indexable;
import lua.bridge.Member;
import listeners.ListenerBinding;

public final class AppsTable implements Indexable
{
	public AppsTable()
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
		if (name.equals("apps"))
		{
			return ListenerBinding.enumValue(name, new AppsFunctionTable(), null);
		}
		return null;
	}

	@Override
	public final String typeName()
	{
		return "apps";
	}
}
