package com.garratra.c2dm;

/**
 * queued action for the C2DM thread
 */
public final class C2dmMessage
{
	/**
	 * action to perform
	 */
	public int what;
	/**
	 * payload
	 */
	public Object payload;

	/**
	 * inits null args
	 */
	public C2dmMessage()
	{
	}

	/**
	 * use with payload
	 */
	public C2dmMessage(int what, Object payload)
	{
		// what holds one of C2dmService's action codes; the payload's type depends on that action.
		this.what = what;
		this.payload = payload;
	}
}
