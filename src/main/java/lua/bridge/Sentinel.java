package lua.bridge;

/**
 * A sentinel object used as a value placeholder.
 */
public class Sentinel
{
	/**
	 * The placeholder instance; pushing it puts no value on the stack.
	 */
	public static Sentinel NIL = new Sentinel();
	/**
	 * The private constructor keeps NIL the only instance this class creates.
	 */
	private Sentinel()
	{
	}
};
