/*
 * Setter for the loggedOnUserData member; it stores the argument as the current project Row
 * through MapApp.storeProject.
 */
package app.jsbridge;

import app.MapApp;
import app.database.Row;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class LoggedOnUserDataHandler extends ArgFunction
{
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        Row project = null;
        // When the next argument has type b.a.d.g it is not read, and null is stored instead.
        if (argReader.getType() != b.a.d.g.class)
            project = (Row) argReader.nextObject();
        
        MapApp.storeProject(project);
    }
}
