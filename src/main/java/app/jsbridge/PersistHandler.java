package app.jsbridge;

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
        
        // The arguments are read and type-checked, but nothing is stored.
        argReader.nextString();
        // getType inspects the next argument before it is read. Any type other than Double or
        // String throws.
        if (argReader.getType() == Double.class)
            new Double(argReader.nextDouble());
        else if (argReader.getType() == String.class)
            argReader.nextString();
        else
            throw new LuaBridgeException("invalid type for persist");
    }
}
