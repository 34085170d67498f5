/*
 * Runnable that Row.applyUpdates queues through MapApp.invokeOnUi, so the listener dispatch runs
 * on the UI thread. It keeps its five constructor arguments and passes them to dispatchAll
 * unchanged when run.
 */
package app.database;

import listeners.ListenerRegistry;
import java.util.Vector;

/**
 * Helper class to perform dispatch for row updates
 *
 */
final class SynchTask implements Runnable
{
    private String tableName;
    private String pkValue;
    private Vector updates;
    private Vector listeners;
    private Row row;

    SynchTask( Vector updates, String tableName, String pkValue, Vector listeners, Row row )
    {
        this.updates = updates;
        this.tableName = tableName;
        this.pkValue = pkValue;
        this.listeners = listeners;
        this.row = row;
    }

    @Override
    public final void run()
    {
        ListenerRegistry.dispatchAll( updates, tableName, pkValue, listeners,
                row );
    }
}
