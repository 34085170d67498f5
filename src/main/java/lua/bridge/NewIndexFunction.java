package lua.bridge;

final class NewIndexFunction extends ArgFunction
{
	private ObjectTable	owner;

	NewIndexFunction(ObjectTable owner)
	{
		this.owner = owner;
	}

	public final void invoke(ArgReader args) throws LuaBridgeException
	{
		// Skip #0 table (L).
		args.skip();

		// Find the member in delegate object.
		String s = args.nextString();
		// Only string keys are looked up. A boolean key arrives as "0" or "1" through nextString.
		Member m = owner.delegate.memberNamed(s);

		if (m == null)
			throw new LuaBridgeException("Object member was not found in newindex: " + s);

		// Do the assignment.
		m.assign(args);
	}
};
