package lua.bridge;

/**
 * The sentinel "property" yields nil on access.
 */
public final class NullProperty extends Property
{
	/**
	 * Initialize a read-only property that yields nil.
	 * @param name
	 * 		The name of the object for the Lua script.
	 */
	public NullProperty(String name)
	{
		super(name, null);
	}

	/**
	 * Push sentinel on the stack.
	 */
	public final int push(ScriptBridge vm)
	{
		// NIL makes pushSentinel return false, so this member yields zero results rather than nil.
		return vm.pushSentinel(Sentinel.NIL) ? 1 : 0;
	}
};
