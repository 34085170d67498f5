package lua.bridge;

final class ArrayGetFunction extends ArgFunction
{
	private ArrayTable owner;

	ArrayGetFunction(ArrayTable owner)
	{
		this.owner = owner;
	}

	/**
	 * The Lua index is used unchanged as the Java array index.
	 */
	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		// Skip #0 array (L).
		args.skip();

		// Parameter is #1 index at which to get the value.
		setValue(owner.array[args.nextInt()]);
	}
};
