/*
 * Weakly held set of string listeners for one key, compared by identity. notifyString hands the
 * value to each live listener, inline on the event thread or posted as a StringNotifyTask from
 * other threads.
 */
package listeners;

import app.MapApp;

import java.lang.ref.WeakReference;
import java.util.Vector;

final class StringListenerList {
    private Vector listeners = new Vector();

    /**
     * A listener already held, judged by identity, is not added a second time.
     */
    public final void addListener(StringListener paramStringListener) {
        Object object = null;
        if (listeners != null)
            for (int i = 0; i < listeners.size(); i++) {
                Object current = ((WeakReference) listeners.elementAt(i)).get();
                if (current == paramStringListener) {
                    object = current;
                    break;
                }
            }
        if (object == null)
            listeners.addElement(new WeakReference(paramStringListener));
    }

    public final void notifyString(final String arg) {
        // Listeners are called newest first, and cleared references are skipped.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            final StringListener stringListener = (StringListener) ((WeakReference)
                    listeners.elementAt(i)).get();
            if (stringListener != null)
                if (MapApp.isEventThread()) {
                    stringListener.onString(arg);
                } else {
                    StringNotifyTask stringNotifyTask = new StringNotifyTask(stringListener, arg);
                    MapApp.invokeOnUi(stringNotifyTask);
                }
        }
    }
}
