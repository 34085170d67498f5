/*
 * Receives a string from StringListenerList on the UI thread. The string may be null.
 */
package listeners;

public interface StringListener {
    public void onString(String s);
}
