/*
 * Runnable that calls dataBind on the owner screen, passing the owner itself with the stored index
 * and flag, and logs any exception instead of rethrowing it.
 */
package app.screen;

import app.log.AppLogger;

final class InsertTabTask implements Runnable {

	private int index;
	private boolean flag;
	private DataBindScreen owner;

	InsertTabTask(DataBindScreen owner, int index, boolean flag) {
		this.owner = owner;
		this.index = index;
		this.flag = flag;
	}

	public final void run() {

		try {
			this.owner.dataBind(this.owner, this.index, this.flag);
		} catch (Exception e) {
			AppLogger.logError("noe db", e);
		}
	}
}
