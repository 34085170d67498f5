package lua.bridge;

/**
 * This class is a wrapper around a member of a referenced Java object (as defined in an Indexable). This class is
 * sufficiently abstract to provide ways to handle functions, fields or mixed objects.
 */
public abstract class Member
{
	/**
	 * Name of the object's member.
	 */
	private final String name;

	/**
	 * Let the object push a value to the Lua VM stack it belongs to.
	 * 
	 * @param vm
	 *            Bridge whose VM receives the pushed value.
	 * @return The number of pushed objects.
	 */
	public abstract int push(ScriptBridge vm);

	/**
	 * Initialize a reference to an object member.
	 * 
	 * @param name
	 *            The name of the member.
	 */
	protected Member(String name)
	{
		// Fixed at construction and quoted in subclass error messages. Lookups go through
		// Indexable.memberAt and memberNamed, never through this name.
		this.name = name;
	}

	/**
	 * To set the object's member.
	 * 
	 * @param args
	 *            Reader for the arguments.
	 * @throws LuaBridgeException
	 */
	public abstract void assign(ArgReader args) throws LuaBridgeException;

	/**
	 * Get the name of the object's member as defined in a Lua script.
	 * 
	 * @return The name of the member.
	 */
	public final String getName()
	{
		return name;
	}
};
