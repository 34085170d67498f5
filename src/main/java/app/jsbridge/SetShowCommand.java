/*
 * Setter bound to a FieldProvider: it reads one boolean and passes it to the provider's item
 * through setActive.
 */
package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetShowCommand extends ArgFunction {
    private FieldProvider owner;

    SetShowCommand(FieldProvider provider) {
        this.owner = provider;
    }

    @Override
    public final void invoke(ArgReader parms) throws LuaBridgeException {
        boolean val = parms.nextBoolean();
        owner.item.setActive(val);
    }
}
