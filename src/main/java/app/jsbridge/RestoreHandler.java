package app.jsbridge;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;
import lua.bridge.Sentinel;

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
    // Requires one argument, the name. The result set for the script is nil.
    if (argReader.getTop() != 1)
      throw new LuaBridgeException("invalid parm count" +
          functionName);
    
    // The name is read, but nothing is restored.
    argReader.nextString();
    setValue(Sentinel.NIL);
  }
}
