/*
 * Script function that returns its single string argument run through UrlUtils.escape. Any other
 * argument count throws a LuaBridgeException naming the function. Exceptions from escape are not
 * wrapped and reach the caller as thrown.
 */
package app.jsbridge;

import app.log.UrlUtils;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class HtmlEncodeHandler extends ArgFunction
{
    private String functionName;
    
    HtmlEncodeHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        if (argReader.getTop() != 1)
            throw new LuaBridgeException("Invalid parameter count " +
                    functionName);
        
        String text = argReader.nextString();        
        String out = UrlUtils.escape(text);
        setValue(out);
    }
}
