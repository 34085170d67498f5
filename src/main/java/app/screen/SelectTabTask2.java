/*
 * Runnable that selects the tab at a stored index on the owner screen, logging and sending the
 * exception message instead of rethrowing.
 */
package app.screen;

import app.log.AppLogger;

final class SelectTabTask2 implements Runnable {

	private int tabIndex;
	private DataBindScreen owner;

	SelectTabTask2(DataBindScreen owner, int tabIndex) {
		this.owner = owner;
		this.tabIndex = tabIndex;
	}

	public final void run() {

		try {
			this.owner.selectTab(this.tabIndex);
		} catch (Exception e) {
			AppLogger.logAndSend("exception in select tab: " + e.getMessage());
		}
	}
}
