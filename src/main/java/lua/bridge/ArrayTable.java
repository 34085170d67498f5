package lua.bridge;

/**
 * This class provides Lua-like access to Java native arrays.
 */
public final class ArrayTable extends b.a.d.l
{
	/**
	 * Handlers read and write this array in place, so a change from either side shows in the same
	 * array.
	 */
	final Object[] array;

	/**
	 * Construct an ArrayTable to provide Lua-like access to a Java array.
	 * 
	 * All array slots must be Java object references.
	 * 
	 * @param array
	 *            Array to adapt.
	 */
	public ArrayTable(Object[] array)
	{
		this.array = array;

		// Install the index and newindex handlers.
		super.a(d_3, new ArrayGetFunction(this));
		super.a(e_3, new ArraySetFunction(this));
	}
};
