package app.jsbridge;

import app.sync.NotificationHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetNotificationHandler extends ArgFunction
{    
    private String functionName;
    
    SetNotificationHandler(String functionName)
    {
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException
    {
        // Arguments in order: title, message, show flag.
        if (argReader.getTop() != 3)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        String title = argReader.nextString();
        String message = argReader.nextString();
        boolean show = argReader.nextBoolean();
        
        NotificationHelper helper = 
                NotificationHelper.getInstance();
        
        // Each message is a notification of its own, keyed by the message, not the title, so
        // cancelling matches on the message. Showing sets enabled to true.
        if (show) 
            helper.showNotification(message, null, title, message, true);            
        else 
            helper.cancelNotification(message);
    }
}
