package app.jsbridge;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.sun.lwuit.impl.android.LWUITActivity;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class PersistHandler extends ArgFunction
{
    
    private String functionName;
    
    PersistHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        // Takes two arguments: a name string, then a number or a string.
        if (argReader.getTop() != 2)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        // The value is kept under the name in the app's preferences, so restore finds it also
        // after a restart; a number is kept as the bits of its double.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(LWUITActivity.e_3).edit();
        String name = argReader.nextString();
        // getType inspects the next argument before it is read. Any type other than Double or
        // String throws.
        if (argReader.getType() == Double.class)
            edit.putLong(name, Double.doubleToLongBits(argReader.nextDouble()));
        else if (argReader.getType() == String.class)
            edit.putString(name, argReader.nextString());
        else
            throw new LuaBridgeException("invalid type for persist");
        edit.commit();
    }
}
