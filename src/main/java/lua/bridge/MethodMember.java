package lua.bridge;

/**
 * This class is a wrapper around an Indexable object member given as a Lua function.
 */
public final class MethodMember extends Member
{
	/**
	 * The referenced method.
	 */
	private final b.a.d.e method;

	/**
	 * Initialize a method reference.
	 * 
	 * @param name
	 *            Name of the referenced method.
	 * @param referencedMethod
	 *            Method to mirror.
	 */
	public MethodMember(String name, b.a.d.e referencedMethod)
	{
		super(name);
		this.method = referencedMethod;
	}

	/**
	 * The push operation on function members results in the function being pushed.
	 */
	public final int push(ScriptBridge vm)
	{
		// The same function object is pushed on every access, and exactly one value is reported.
		vm.getVm().b(method);
		return 1;
	}

	/**
	 * The set operation is not allowed on method members.
	 */
	public final void assign(ArgReader args) throws LuaBridgeException
	{
		// Assignment is always refused, so a method of an exposed object cannot be replaced from
		// Lua.
		throw new LuaBridgeException("Methods cannot be modified: " + getName());
	}
};
