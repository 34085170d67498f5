/*
 * Gives scripts three sync members. interval and lastSynch are read from the shared Timer2 at
 * lookup and written back through IntervalHandler and LastSynchHandler. setNotification works on
 * the SyncRule array. Both fields are package-visible so those handlers can reach them through
 * their owner.
 */
package app.jsbridge;

import app.database.SyncRule;
import app.form.Timer2;
import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.Member;

/**
 * Exposes the synch interval, the last synch time and table notifications to scripts.
 */
public final class SyncFunctions implements Indexable
{
    
    Timer2 host;
    SyncRule[] tables;
    
    public SyncFunctions(Timer2 host,  SyncRule[] tables)
    {
        this.host = host;
        this.tables = tables;
    }
    
    
    @Override
    public final Member memberAt(int index) { 
        return null; 
    }
    
    
    @Override
    public final String typeName() { 
        return "";
    }

    @Override
    public final lua.bridge.Member memberNamed(String name)
    {
        // Each lookup builds a new binding; names are matched case-sensitively, and any other name
        // gives null.
        if (name.equals("interval"))
            return ListenerBinding.intValue(name, host.getCount(), new IntervalHandler(this));
        else if (name.equals("lastSynch"))
            return ListenerBinding.longValue(name, host.getEndTime(), new LastSynchHandler(this));
        else if (name.equals("setNotification"))
            return ListenerBinding.objectValue(name, new SetNotificationTableHandler(this, name));
        return null;
    }

}
