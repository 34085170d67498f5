/*
 * Setter for the sync interval member: reads one integer argument and stores it with setCount on
 * the Timer2 held by the owning SyncFunctions.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class IntervalHandler extends ArgFunction
{
    
    private SyncFunctions owner;
    
    IntervalHandler(SyncFunctions owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        owner.host.setCount(argReader.nextInt());
    }
}
