package lua.bridge;

/**
 * A property returning a simple string value on access.
 */
public final class StringProperty extends Property
{
	/**
	 * String value referenced by the property.
	 */
	private final String value;

	/**
	 * Initialize a property referencing a string value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param returned
	 *            The String field we mirror.
	 * @param setter
	 * 			  The handler which will be called when attempting to assign a new value to this field.	
	 */
	public StringProperty(String name, String returned, ArgFunction setter)
	{
		super(name, setter);
		value = returned;
	}

	/**
	 * Push the referenced field's value on the Lua stack.
	 */
	public final int push(ScriptBridge vm)
	{
		// A null string reaches the script as nil. The value was captured at construction.
		vm.pushString(value);
		return 1;
	}
};
