/*
 * Script function that submits a card transaction. It takes four arguments in order: gateway name,
 * username, password, and a DataHost whose context is passed to the client.
 */
package app.jsbridge;

import app.listener.DataHost;
import app.payment.XchargeClient;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ChargeCreditCardHandler extends ArgFunction
{
    private String functionName;
    
    ChargeCreditCardHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        if (argReader.getTop() != 4)
            throw new LuaBridgeException("Invalid parameter count " +
                    functionName);
        
        String gateway = argReader.nextString();
        String username = argReader.nextString();
        String password = argReader.nextString();
        DataHost dataHost = (DataHost) argReader.nextObject();
        
        // Only the exact, case-sensitive gateway XCHARGE is handled; any other name returns
        // without error or result. A fourth argument that is not a DataHost fails the cast before
        // this check.
        if (gateway.equals("XCHARGE")) {
            XchargeClient client = new XchargeClient(
                    dataHost.getContext(), username, password);
            
            client.submitTransaction();
        }
    }
}
