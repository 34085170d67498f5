package lua.bridge;

/**
 * This class implements the metatable behind each Java object used as an Indexable.
 */
public final class ObjectTable extends b.a.d.l
{
	/**
	 * Delegate object for index/newindex dispatch.
	 */
	final Indexable delegate;

	/**
	 * Local copy of the bridge to avoid walking up the reference chain unnecessarily.
	 */
	private final ScriptBridge bridge;

	/**
	 * Construct a Java object table wrapping a Java object.
	 *
	 * @param bridge
	 *            Bridge to dispatch through.
	 * @param delegate
	 *            Delegate native to wrap.
	 */
	public ObjectTable(ScriptBridge bridge, Indexable delegate)
	{
		// Package-visible so NewIndexFunction can look members up directly.
		this.delegate = delegate;
		this.bridge = bridge;

		// Install the index and newindex handlers.
		super.a(d_3, new IndexFunction(this));
		super.a(e_3, new NewIndexFunction(this));
	}
	
	/**
	 * This is a helper function for dispatching from the getter.
	 *
	 * @param vm
	 *            Virtual machine to transact with.
	 * @return The number of results.
	 */
	int dispatch(b.a.d.v vm)
	{
		try
		{
			Member m;
			// Whichever key kind goes unused keeps null or -1, so the error message shows which
			// kind was tried.
			String key = null;
			int numKey = -1;

			// Type code 3 is a number key, 4 a string key.
			int type = vm.I(2);
			if (type == 3)
			{
				numKey = vm.B(2);
				m = delegate.memberAt(numKey);
			}
			else if (type == 4)
			{
				key = vm.G(2);
								
				// Pseudo-field listing the object's fields as a comma-separated string.
				if ("__obj_fields__".equals(key))
				{
					vm.c(""); // no fields
					return 1;
				}
				else if ("__obj_properties__".equals(key))
				{
					vm.c(delegate.typeName() + ","); // the type name followed by a comma
					return 1;
				}
				m = delegate.memberNamed(key);
			}
			else
				throw new LuaBridgeException("invalid key type " + type);

			// Example: numeric key 3 gives "nullkey 3", and string key "foo" gives "foo-1".
			if (m == null)
				throw new LuaBridgeException("Object member was not found: " + delegate.getClass().getName() + " "
						+ (key == null ? "nullkey " : key) + String.valueOf(numKey));

			return m.push(bridge);

		}
		catch (LuaBridgeException e)
		{
			// Errors are handed to the VM and no results are counted, as in ArgFunction.
			vm.a(e.getMessage());

			return 0;
		}
	}
};
