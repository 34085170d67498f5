package lua.bridge;

/**
 * A property is a write-accessible member of the object. Properties are mutable, although some may still be read-only
 * (e.g. value fields or overhead-less sentinels).
 */
public abstract class Property extends Member
{
	/**
	 * Function to invoke when storing to the property. This may be null, making the property read-only.
	 */
	private ArgFunction handler;

	/**
	 * Initialize a property reference.
	 * 
	 * @param name
	 *            Name of the referenced property.
	 * @param handler
	 *            Setter to use when storing to the property.
	 */
	public Property(String name, ArgFunction handler)
	{
		super(name);
		this.handler = handler;
	}

	/**
	 * Implements the assign operation by invoking our handler with the remaining arguments.
	 */
	public final void assign(ArgReader args) throws LuaBridgeException
	{
		// A null handler makes the property read-only. The handler gets the reader positioned
		// after the key, so its next read is the new value.
		if (handler == null)
			throw new LuaBridgeException("The property is read-only: " + this.getName());

		handler.invoke(args);
	}
};
