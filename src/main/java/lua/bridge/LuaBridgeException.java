/*
 * Checked exception whose message ArgFunction and ObjectTable pass back to the VM when caught.
 */
package lua.bridge;

public final class LuaBridgeException extends Exception
{
	public LuaBridgeException(String message)
	{
		super(message);
	}
};
