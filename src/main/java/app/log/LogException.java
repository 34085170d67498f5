/*
 * Checked exception with an optional message and no further state.
 */
package app.log;

public final class LogException extends Exception {

    public LogException() {
        super();
    }

    public LogException(String message) {
        super(message);
    }
}
