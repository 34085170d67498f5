/*
 * Script iterator over an Enumeration of Row objects: each call consumes one element and returns
 * it, or nil once none remain.
 */
package app.jsbridge;

import app.database.Row;
import app.log.AppLogger;
import java.util.Enumeration;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.Sentinel;

/**
 * Returns the next row of the enumeration, or nil once it is exhausted.
 */
final class EnumerationResponder extends ArgFunction {
    
    /**
     * Consumed as the script calls and never reset, so after it is exhausted every call yields
     * nil.
     */
    private Enumeration value;
    
    EnumerationResponder(Enumeration enumeration) {
        value = enumeration;
    }
    
    @Override
    public final void invoke(ArgReader argReader) {
        if (value.hasMoreElements()) {
            try {
                setValue((Row) value.nextElement());
            } catch (NullPointerException ex) {
                setValue(Sentinel.NIL);
                AppLogger.logError("Error getting synch returned pk: ", ex);
            }
        } else
            setValue(Sentinel.NIL);
    }
}
