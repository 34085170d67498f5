package lua.bridge;

/**
 * A property returning a simple float value on access.
 */
public final class FloatProperty extends Property
{
	/**
	 * Float value referenced by the property.
	 */
	private final float value;

	/**
	 * Initialize a property referencing a float value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param returned
	 *            The float value we mirror.
	 * @param setter
	 *            The handler called when assigning a new value.
	 */
	public FloatProperty(String name, float returned, ArgFunction setter)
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
		vm.pushFloat(value);
		return 1;
	}
};
