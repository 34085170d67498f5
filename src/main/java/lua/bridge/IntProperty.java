package lua.bridge;

/**
 * A property returning a simple integer value on access.
 */
public final class IntProperty extends Property
{
	/**
	 * Integer value referenced by the property.
	 */
	private final int value;

	/**
	 * Initialize a property referencing an integer value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param returned
	 *            The integer value we mirror.
	 * @param setter
	 *            The handler called when assigning a new value.
	 */
	public IntProperty(String name, int returned, ArgFunction setter)
	{
		super(name, setter);
		// Captured at construction; later setter calls do not change what this instance pushes.
		this.value = returned;
	}

	/**
	 * Push the referenced field's value on the Lua stack.
	 */
	public final int push(ScriptBridge vm)
	{
		vm.pushInt(value);
		return 1;
	}
};
