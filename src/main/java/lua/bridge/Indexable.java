package lua.bridge;

/**
 * Both lookups may return null when nothing matches; callers turn null into a LuaBridgeException.
 */
public interface Indexable
{
	/**
	 * Get member id at a given index.
	 * 
	 * @param i
	 *            Index to queried
	 */
	Member memberAt(int i);

	/**
	 * Get member id with a given name.
	 * 
	 * @param name
	 *            Name of the member to look for.
	 */
	Member memberNamed(String name);
	
	/**
	 * Get a string that characterizes the type of the object.
	 */
	String typeName();
};
