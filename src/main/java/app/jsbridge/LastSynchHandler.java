/*
 * Setter behind the lastSynch member of SyncFunctions; it writes to the owner's Timer2 through
 * setEndTime.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Sets the last synch time.
 */
final class LastSynchHandler extends ArgFunction
{
    
    private SyncFunctions owner;
    
    LastSynchHandler(SyncFunctions owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        // The number is read as a double and the cast truncates toward zero, so 1234.9 is stored
        // as 1234.
        long position = (long) argReader.nextDouble();
        owner.host.setEndTime(position);
    }
}
