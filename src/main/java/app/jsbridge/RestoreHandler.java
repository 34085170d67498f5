/*
 * Script function that reads back a value saved by PersistHandler from the app's default shared
 * preferences, using the same LWUITActivity.e_3 context.
 */
package app.jsbridge;

import android.preference.PreferenceManager;
import com.sun.lwuit.impl.android.LWUITActivity;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class RestoreHandler extends ArgFunction
{
  
  private String functionName;
  
  RestoreHandler(String functionName)
  {
    this.functionName = functionName;
  }
  
  @Override
  public final void invoke(ArgReader argReader) throws LuaBridgeException
  {
    // Requires one argument, the name. The result is the value persist kept under it, or nil.
    if (argReader.getTop() != 1)
      throw new LuaBridgeException("invalid parm count" +
          functionName);
    
    Object value = PreferenceManager.getDefaultSharedPreferences(LWUITActivity.e_3).getAll().get(argReader.nextString());
    // Persisted numbers are stored as the bits of a double in a Long, so a Long is turned back
    // into a Double: a persisted 2.5 comes back as 2.5. Strings pass through as stored.
    setValue(value instanceof Long ? new Double(Double.longBitsToDouble(((Long) value).longValue())) : value);
  }
}
