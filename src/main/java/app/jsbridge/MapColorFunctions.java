/*
 * Script table of map colors. Every lookup, whatever the name, returns a read-only integer from
 * ColorNames.colorValue; index lookup always yields null.
 */
package app.jsbridge;

import app.ui.ColorNames;
import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.Member;

public final class MapColorFunctions implements Indexable {
    
    @Override
    public final Member memberAt(int index) {
        return null;
    }
    
    @Override
    public final String typeName() {
        return "mapcolor";
    }
    
    @Override
    public final lua.bridge.Member memberNamed(String name) {
        return ListenerBinding.intValue(name, ColorNames.colorValue(name), null);
    }
}
