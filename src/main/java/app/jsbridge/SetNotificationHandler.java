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
        
        // Showing passes a null source and table with enabled set to true. Cancelling matches on
        // the message, not the title.
        if (show) 
            helper.showNotification(null, null, title, message, true);            
        else 
            helper.cancelNotification(message);
    }
}
