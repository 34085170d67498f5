/*
 * Passes itself once to a_2.a through ensureInstalled, after which each b() call returns a new
 * AndroidLwuitImpl.
 */
package com.garratra;

public final class LwuitImplInstaller extends com.sun.lwuit.impl.a_2
{
	private static LwuitImplInstaller instance = null;

	protected LwuitImplInstaller()
	{
	}

	/**
	 * ensure lwuit platform implementation
	 */
	public static void ensureInstalled()
	{
		if (instance == null)
		{
			instance = new LwuitImplInstaller();
			com.sun.lwuit.impl.a_2.a(instance);
		}
	}

	@Override
	public com.sun.lwuit.impl.b_2 b()
	{
		return new AndroidLwuitImpl();
	}
}
