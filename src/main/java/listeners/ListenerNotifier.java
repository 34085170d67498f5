/*
 * Holds weak references to the cursor listeners under one inner key and delivers a row change to
 * each live listener on the UI thread. On the event thread, delivery runs inline. From any other
 * thread, it is posted as a NotifyTask, which calls back into deliver. Cleared references are
 * dropped as they are found.
 */
package listeners;

import app.MapApp;
import app.database.Row;
import app.log.AppLogger;

import java.lang.ref.WeakReference;
import java.util.Vector;

public final class ListenerNotifier {
    Vector listeners = new Vector();

    ListenerNotifier() { }

    /**
     * Records a binding in the optional vector before calling onChange, so that
     * ListenerRegistry.notifyAll can later reset the batch. An exception from the listener is
     * logged and not rethrown, so one failing listener does not stop the others.
     */
    static void deliver(final CursorListener listener, final Vector vector, final Row cursor, final String column, final int changeType) {
        try {
            if (vector != null)
                vector.addElement(new ListenerBinding(cursor, listener));
            listener.onChange(cursor, column, changeType);
        } catch (Exception e) {
            AppLogger.logError("error in notifyListeners", e);
        }
    }

    public final void notifyListeners(Vector vector, String key, String column,
                                      Row cursor, int changeType) {
        // Walks backwards so that removing a cleared reference does not shift entries still to be
        // visited.
        for (int i = listeners.size() - 1; i >= 0; i--) {
            CursorListener listener = ((CursorListener) ((WeakReference) listeners.elementAt(i)).get());
            if (listener != null) {
                // In effect, a listener with a non-null filter is skipped only when the change
                // names a different column. For example, filter Email with column Home is skipped,
                // while a null column or a null filter always gets through.
                if ((listener.getFilter() != null || changeType != 1) && column != null && !(listener.getFilter() == null) && !column.equals(listener.getFilter()))
                    continue;
                if (MapApp.isEventThread()) {
                    deliver(listener, vector, cursor, column, changeType);
                } else {
                    NotifyTask notifyTask = new NotifyTask(listener, vector, cursor, column, changeType);
                    MapApp.invokeOnUi(notifyTask);
                }
            } else {
                listeners.removeElementAt(i);
                // The key only labels the log message.
                AppLogger.logAndSend("listener was null for  " + key);
            }
        }
    }
}
