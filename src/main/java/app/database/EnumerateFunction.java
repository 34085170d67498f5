/*
 * Script function that takes no arguments and returns a fresh EnumerateIterator over the table's
 * rows, so each call starts a new pass over the rows.
 */
package app.database;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

/**
 * Builds an enumerator over the table rows.
 */
final class EnumerateFunction extends ArgFunction
{
    /**
     * Package-visible so that EnumerateIterator can reach the table's rows through its owner.
     */
    final DataTable table;
    private String name;

    EnumerateFunction(final DataTable table, final String name)
    {
        this.table = table;
        this.name = name;
    }

    @Override
    public final void invoke( ArgReader reader ) throws LuaBridgeException
    {
        // Any argument makes the call fail, and the registered name is appended to the message.
        if ( reader.getTop() != 0)
            throw new LuaBridgeException("invalid parm count" + name);
        setValue(new EnumerateIterator(this));
    }
}
