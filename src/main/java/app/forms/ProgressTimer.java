/*
 * Timer used for the sync spinner; it differs from Timer only in its toString text.
 */
package app.forms;

import java.util.Timer;

final class ProgressTimer 
	extends Timer
{	
	public String toString()
	{
		return "ProgressScreenTimer";
	}
}
