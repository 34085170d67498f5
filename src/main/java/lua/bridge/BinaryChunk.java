/*
 * Wraps a byte array as an Indexable with no members, so both member lookups return null and the
 * type name is empty.
 */
package lua.bridge;

public final class BinaryChunk implements Indexable
{
	private byte[] bytes;

	public BinaryChunk(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public final Member memberAt(int i)
	{
		return null;
	}

	/**
	 * Returns the held array itself, not a copy.
	 */
	public final byte[] getBytes()
	{
		return bytes;
	}

	public final Member memberNamed(String name)
	{
		return null;
	}

	public final String typeName()
	{
		return "";
	}

};
