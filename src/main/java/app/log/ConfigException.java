/*
 * Checked exception with an optional message and no extra state.
 */
package app.log;

public final class ConfigException extends Exception {

    public ConfigException() {
        super();
    }

    public ConfigException(String message) {
        super(message);
    }
}
