/*
 * Posted by StringListenerList when it is off the event thread, so that onString runs on the UI
 * thread with the captured value.
 */
package listeners;

final class StringNotifyTask implements Runnable {
    private StringListener listener;
    private String value;

    StringNotifyTask(StringListener listener, String value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        listener.onString(value);
    }
}
