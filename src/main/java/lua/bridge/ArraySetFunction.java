package lua.bridge;

final class ArraySetFunction extends ArgFunction
{
	private ArrayTable	owner;

	ArraySetFunction(ArrayTable owner)
	{
		this.owner = owner;
	}

	/**
	 * Stores the Java object behind the value's object id, never the Lua value itself.
	 */
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		// Skip #0 array (L).
		args.skip();

		// Set new value of index #1 to value in #2.
		owner.array[args.nextInt()] = args.nextObject();
	}
};
