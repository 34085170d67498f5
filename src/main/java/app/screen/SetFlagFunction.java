/*
 * Script-callable function that sets the owner screen's changed field from its first boolean
 * argument; it does not check the argument count.
 */
package app.screen;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetFlagFunction extends ArgFunction {

    private DataBindScreen owner;
    
	SetFlagFunction(DataBindScreen owner) { 
		this.owner = owner;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {
		this.owner.changed = args.nextBoolean();
    }
}
