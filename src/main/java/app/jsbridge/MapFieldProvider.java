package app.jsbridge;

import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.Member;

/**
 * Forwards every name to a lookup; there is no index-based access.
 */
public final class MapFieldProvider implements Indexable {

    @Override
    final public Member memberAt(int i) {
        return null;
    }

    @Override
    final public Member memberNamed(String str) {
        return ListenerBinding.enumValue(str, com.sun.lwuit.a.c_2.a(str), null);
    }

    @Override
    final public String typeName() {
        return "mapfieldaction";
    }
}
