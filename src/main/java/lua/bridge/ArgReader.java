package lua.bridge;

/**
 * This class implements type-safe reader to help dispatch parameters on the VM stack.
 */
public final class ArgReader
{
	/**
	 * Current position to read from.
	 */
	private int index;

	/**
	 * Maximum top position. This is lua_gettop() at the function's enter.
	 */
	private int top;

	/**
	 * Reference to the bridge for easy access to obj pushing.
	 */
	private ScriptBridge bridge;

	private ArgReader()
	{
	}

	/**
	 * Initialize a new reader to start reading from the beginning of the given VM stack.
	 * 
	 * @param bridge
	 *            Bridge whose VM to scan.
	 */
	public ArgReader(ScriptBridge bridge)
	{
		this.bridge = bridge;
		// top is captured once, so values pushed later are never read. Reading starts at 1 because
		// Lua stack positions are 1-based.
		top = bridge.getVm().g();
		index = 1;
	}

	/**
	 * Check if there is a parameter that can be read further on the stack.
	 * 
	 * @throws LuaBridgeException
	 */
	private void checkAvailable() throws LuaBridgeException
	{
		// Example: with top 2, reads at 1 and 2 pass and a third read throws.
		if (index > top)
			throw new LuaBridgeException("No more parameters on stack");
	}

	/**
	 * Get top position on the stack.
	 * 
	 * @return Index of top of the stack.
	 */
	public final int getTop()
	{
		return top;
	}

	/**
	 * Get the current parameter's type.
	 * 
	 * @return Class object of the parameter.
	 */
	public final Class getType()
	{
		// Check for boolean (type code 1).
		if (bridge.getVm().I(index) == 1)
			return Boolean.class;

		// Check for nil.
		if (bridge.getVm().t(index))
			return b.a.d.g.a.getClass();

		// If this is not a boolean, we can simply cast to double.
		if (bridge.getVm().v(index))
			return Double.class;

		// Numbers are tested before strings, so a value passing both checks reports Double. This
		// method does no bounds check and returns null for any other type.
		if (bridge.getVm().x(index))
			return String.class;

		// NOTE: For any reasons we get here, we shouldn't actually be handling
		// this parameter without a potential explosion.
		return null;
	}

	/**
	 * Skip a parameter for reading.
	 */
	public final void skip() throws LuaBridgeException
	{
		checkAvailable();
		// Even skipping checks bounds, so a missing table argument throws here.
		index++;
	}

	/**
	 * Extract current position into an integer value.
	 * 
	 * @return Value at the read position.
	 */
	public final int nextInt() throws LuaBridgeException
	{
		checkAvailable();
		// index is incremented before B is called, so the position moves on even if the read
		// throws.
		return bridge.getVm().B(index++);
	}

	/**
	 * Extract current position into a floating point value.
	 * 
	 * @return Value at the read position.
	 */
	public final double nextDouble() throws LuaBridgeException
	{
		checkAvailable();
		return bridge.getVm().D(index++);
	}

	/**
	 * Extract current position into a string value. Boolean values are transformed into "0" and "1".
	 * 
	 * @return Value at the read position.
	 */
	public final String nextString() throws LuaBridgeException
	{
		checkAvailable();
		// If the value is Boolean, return "0" or "1" according to it's value.
		if (getType() == Boolean.class)
			return bridge.getVm().A(index++) ? "1" : "0";
		// Booleans were converted above; nextText reads them without conversion.
		return bridge.getVm().G(index++);
	}

	/**
	 * Extract current position into a string value without special handling of Boolean values.
	 * 
	 * @return Value at the read position.
	 */
	public final String nextText() throws LuaBridgeException
	{
		checkAvailable();
		return bridge.getVm().G(index++);
	}

	/**
	 * Extract current position into a Boolean value.
	 * 
	 * @return Value at the read position.
	 */
	public final boolean nextBoolean() throws LuaBridgeException
	{
		checkAvailable();
		return bridge.getVm().A(index++);
	}

	/**
	 * Extract current position into an object. The object is passed by reference, not by value.
	 * 
	 * @return Value at the read position.
	 */
	public final Object nextObject() throws LuaBridgeException
	{
		checkAvailable();
		b.a.d.l t = bridge.getVm().H(index++);
		// A table without a cached object id makes toJavaObject throw.
		return bridge.toJavaObject(t);
	}
}
