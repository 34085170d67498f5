/*
 * Runnable that SetHiddenFunction queues through invokeOnUi when called off the event thread; it
 * calls setTabEnabled on that function's owner screen.
 */
package app.screen;

final class SetHiddenTask implements Runnable {

	private int index;
	private SetHiddenFunction owner;
	private boolean enabled;

	SetHiddenTask(SetHiddenFunction owner, int index, boolean enabled) {
		this.owner = owner;
		this.index = index;
		this.enabled = enabled;
	}

	public final void run() {

		try {
			// enabled is passed to setTabEnabled as is.
			this.owner.owner.setTabEnabled(this.index, this.enabled);
		} catch (Exception e) {
			// On this path a failure only prints a stack trace, while the direct path in
			// SetHiddenFunction writes to AppLogger.
			e.printStackTrace();
		}
	}
}
