/*
 * Runnable that carries one cursor-listener delivery onto the UI thread. run passes the saved
 * arguments unchanged to ListenerNotifier.deliver, so posted and inline deliveries behave the
 * same, logging included.
 */
package listeners;

import app.database.Row;

import java.util.Vector;

final class NotifyTask implements Runnable {
    private CursorListener listener;
    private Vector vector;
    private Row row;
    private String filter;
    private int type;

    NotifyTask(CursorListener listener, Vector vector, Row row, String filter, int type) {
        this.listener = listener;
        this.vector = vector;
        this.row = row;
        this.filter = filter;
        this.type = type;
    }

    @Override
    public final void run() {
        ListenerNotifier.deliver(listener, vector, row, filter, type);
    }
}
