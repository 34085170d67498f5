/*
 * Exposes a table's rows to scripts by position or by key, wrapping each row as a member through
 * ListenerBinding; typeName returns the row keys joined with commas.
 */
package app.database;

import lua.bridge.Indexable;
import lua.bridge.LuaBridgeException;
import lua.bridge.Member;
import listeners.ListenerBinding;

import java.util.Enumeration;

final class RowSource implements Indexable {
    private DataTable owner;

    RowSource(DataTable table) {
        this.owner = table;
    }


    @Override
    public final Member memberAt(int index) {
        try {
            // Valid positions run from 0 to size minus one; anything else raises a
            // LuaBridgeException.
            if (index < 0 || index >= this.owner.rows.size()) {
                throw new LuaBridgeException("index out of range");
            }
            return ListenerBinding.enumValue("rows", (Row) this.owner.rows.elementAt(index), null);
        } catch (Throwable thrown) {
            // The checked exception, like any other throwable, is rethrown as is, since memberAt
            // declares none.
            throw sneakyThrow(thrown);
        }
    }


    @Override
    public final Member memberNamed(String key) {
        // No check is made here for an unknown key; whatever getRow returns is wrapped as is.
        Row row = this.owner.getRow(key);
        return ListenerBinding.enumValue("rows", row, null);

    }


    @Override
    public final String typeName() {
        // For example keys "a" and "b" give "a,b," with a trailing comma, in the order the keys
        // enumerate; an empty key set gives "".
        String keys = "";
        Enumeration keyEnumeration = this.owner.rowsByKey.keys();

        while (keyEnumeration.hasMoreElements()) {
            keys = keys + (String) keyEnumeration.nextElement() + ",";
        }

        return keys;
    }

    // rethrows a checked exception through a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is unchecked, so the original throwable escapes unchanged; the return
        // type only lets callers write a throw statement around the call.
        throw (T) thrown;
    }

}
