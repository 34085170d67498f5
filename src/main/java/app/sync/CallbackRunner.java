/*
 * CallbackRunner is handed to MapApp.invokeOnUi by SynchQueue.dispatchCallbacks, and it calls
 * flushPending on each collected DataSynchronizer in vector order.
 */
package app.sync;

import java.util.Vector;

final class CallbackRunner implements Runnable {
	private Vector callbacks;

	CallbackRunner(Vector callbacks) {
		this.callbacks = callbacks;
	}

	public final void run() {
		for (int i = 0; i < this.callbacks.size(); ++i) {
			DataSynchronizer s = (DataSynchronizer) this.callbacks.elementAt(i);
			s.flushPending();
		}

	}
}
