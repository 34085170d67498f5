/*
 * Script-callable iterator that returns the next row of the owning function's table on each call,
 * then NIL once the rows run out, which is what ends a script loop.
 */
package app.database;

import java.util.Enumeration;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;

final class EnumerateIterator extends ArgFunction
{
    private EnumerateFunction owner;
    private Enumeration elements;

    EnumerateIterator(final EnumerateFunction owner)
    {
        this.owner = owner;
        // The enumeration is taken once at construction, so an iterator only moves forward and
        // never restarts.
        elements = owner.table.rows.elements();
    }

    @Override
    public final void invoke( ArgReader reader )
    {
        if (elements.hasMoreElements())
            setValue(elements.nextElement());
        else
            setValue(Sentinel.NIL);
    }
}
