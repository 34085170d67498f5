/*
 * Script-callable function that takes one string and returns true when a field of the owner screen
 * has a data source equal to it. The scan stops at the first match. Fields whose Control or data
 * source is null are skipped, and an empty field list returns false.
 */
package app.screen;

import app.form.Control;
import app.listener.ViewHost;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class HasTitleFunction extends ArgFunction {

	private DataBindScreen owner;
	private String paramName;

	HasTitleFunction(DataBindScreen owner, String paramName) {
		this.owner = owner;
		this.paramName = paramName;
	}

	public void invoke(ArgReader args) throws LuaBridgeException {

		int numArgs = args.getTop();

		if(numArgs != 1) {
			throw new LuaBridgeException("invalid parm count " + this.paramName);
		}

		String keyId = args.nextString();
		boolean flag = false;
		int size = this.owner.fields.size();

		for(int i = 0; i < size; i++) {
			final ViewHost wrapper = (ViewHost)this.owner.fields.elementAt(i);
			Control field = wrapper.getFieldInfo();

			if(field != null) {
				String dataSource = field.getDataSource();

				// equals is case-sensitive, so "Name" does not match "name".
				if(dataSource != null && dataSource.equals(keyId)) {
					flag = true;
					break;
				}
			}
		}		

		this.setBoolean(flag);
	}
}
