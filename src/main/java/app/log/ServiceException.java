/*
 * Checked exception with an optional message and no extra state.
 */
package app.log;

public final class ServiceException extends Exception {
	public ServiceException() {super();}
	public ServiceException(String msg) {super(msg);}
}
