package lua.bridge;

/**
 * This class is a wrapper around a Lua function that deals with the task of reading arguments from the stack.
 * Subclasses implement invoke(ArgReader), read their parameters through the ArgReader and set their result, which is
 * then pushed onto the Lua stack.
 */
public abstract class ArgFunction extends b.a.d.e
{
	private Object result;

	public ArgFunction()
	{
	}

	/**
	 * Actually invokes the function and marshalls its result (if any) onto the Lua stack.
	 */
	public final int a(b.a.d.v state)
	{
		try
		{
			// Reset before each call so a subclass that sets nothing returns no value, because
			// pushing NIL pushes nothing.
			result = Sentinel.NIL;

			// A fresh reader per call, so reading always starts again at the first stack slot.
			this.invoke(new ArgReader(state.m()));

			// At most one result is pushed, and the count returned matches what is on the stack.
			return state.m().pushValue(result) ? 1 : 0;
		}
		catch (LuaBridgeException e)
		{
			e.printStackTrace();

			// The message is handed to the state, and zero results are counted.
			state.a(e.getMessage());

			return 0;
		}
	}

	/**
	 * Set function result to a signed int.
	 * 
	 * @param value
	 *            Int value to return.
	 */
	public final void setInt(int value)
	{
		result = new Integer(value);
	}

	/**
	 * This is where you must implement the function invocation. Parameters must be read, processed and the result
	 * set (if any).
	 * 
	 * @param args
	 *            Parameters for invocation.
	 * @throws LuaBridgeException
	 */
	public abstract void invoke(ArgReader args) throws LuaBridgeException;

	/**
	 * Set function result to a Java object.
	 * 
	 * @param value
	 *            Java object value to return.
	 */
	public final void setValue(Object value)
	{
		this.result = value;
	}

	/**
	 * Set function result to a Boolean value.
	 * 
	 * @param value
	 *            Boolean value to return.
	 */
	public final void setBoolean(boolean value)
	{
		result = new Boolean(value);
	}
};
