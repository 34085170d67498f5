package lua.bridge;

/**
 * This is the index handler that resolves fields and methods on the referenced objects.
 */
final class IndexFunction extends b.a.d.e
{
	private ObjectTable owner;

	IndexFunction(ObjectTable owner)
	{
		this.owner = owner;
	}

	public final int a(b.a.d.v vm)
	{

		// Reads go straight to dispatch, bypassing ArgFunction's reader and result handling.
		return owner.dispatch(vm);
	}
};
