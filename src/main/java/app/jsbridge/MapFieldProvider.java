/*
 * Script table in which every named lookup returns an integer binding holding
 * ActionTypes.indexOf(name) and no setter; it has no positional members.
 */
package app.jsbridge;

import app.form.ActionTypes;
import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.Member;

public final class MapFieldProvider implements Indexable {

    @Override
    final public Member memberAt(int i) {
        return null;
    }

    @Override
    final public Member memberNamed(String str) {
        return ListenerBinding.intValue(str, ActionTypes.indexOf(str), null);
    }

    @Override
    final public String typeName() {
        return "mapfieldaction";
    }
}
