package lua.bridge;

/**
 * A property returning a simple Boolean value on access.
 */
public final class BooleanProperty extends Property
{
	/**
	 * Boolean value referenced by the property.
	 */
	private final boolean value;

	/**
	 * Initialize a property referencing a Boolean value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param returned
	 *            The Boolean value we mirror.
	 * @param setter
	 *            The handler called when assigning a new value.
	 */
	public BooleanProperty(String name, boolean returned, ArgFunction setter)
	{
		super(name, setter);
		// Captured once; the setter does not change what push returns on this instance.
		this.value = returned;
	}

	/**
	 * Push the referenced field's value on the Lua stack.
	 */
	public final int push(ScriptBridge vm)
	{
		vm.pushBoolean(value);
		return 1;
	}
};
