/*
 * ErrorNotifier shows a sync ServiceException's message in a dialog, then clears
 * SynchQueue.errorShown so that a later failure can post another dialog.
 */
package app.sync;

import app.combo.Dialog;
import app.log.ServiceException;

final class ErrorNotifier implements Runnable {
	 private ServiceException error;

	   ErrorNotifier(ServiceException ex) {
		      super();
		      this.error = ex;
	   }
	   
	   public final void run() {
		      Dialog.showMessage(this.error.getMessage());
		      SynchQueue.errorShown = false;
	   }
}
