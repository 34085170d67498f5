/*
 * Script-callable function that takes no arguments and returns the owner screen's isReady() result
 * as a boolean; any other argument count throws a LuaBridgeException that names the function.
 */
package app.screen;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class GetTitleFunction extends ArgFunction {

    private DataBindScreen owner;
	private String name;
    
	GetTitleFunction(DataBindScreen owner, String name) {
		this.owner = owner;
        this.name = name;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

        int numArgs = args.getTop();

        if(numArgs != 0) {
            throw new LuaBridgeException("invalid parm count" + this.name);
        }

        this.setBoolean(this.owner.isReady());
    }
}
