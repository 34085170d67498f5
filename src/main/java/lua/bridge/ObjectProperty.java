package lua.bridge;

/**
 * A property returning an indexable object on access.
 */
public final class ObjectProperty extends Property
{
	/**
	 * Object referenced by the property.
	 */
	private final Indexable value;

	/**
	 * Initialize a property referencing a object value of our instance.
	 * 
	 * @param name
	 *            The name of our referenced member.
	 * @param t
	 *            The object we mirror.
	 * @param setter
	 *            The handler called when assigning a new value.
	 */
	public ObjectProperty(String name, Indexable t, ArgFunction setter)
	{
		super(name, setter);
		this.value = t;
	}

	/**
	 * Push the referenced field's value on the Lua stack.
	 */
	public final int push(ScriptBridge vm)
	{
		// A null value pushes nil; otherwise each access builds a new wrapper sharing the object's
		// id.
		vm.pushObject(value);
		return 1;
	}
};
