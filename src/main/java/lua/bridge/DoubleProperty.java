package lua.bridge;

/**
 * A property returning a simple double value on access.
 */
public final class DoubleProperty extends Property
{
	/**
	 * Double value referenced by the property.
	 */
	private final double value;

	/**
	 * Initialize a read-only property referencing a double value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param returned
	 *            The double value we mirror.
	 */
	public DoubleProperty(String name, double returned)
	{
		// Always read-only: the null handler makes every script assignment throw.
		super(name, null);
		this.value = returned;
	}

	/**
	 * Push the referenced field's value on the Lua stack.
	 */
	public final int push(ScriptBridge vm)
	{
		vm.pushDouble(value);
		return 1;
	}
};
