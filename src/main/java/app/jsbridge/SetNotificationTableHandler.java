/*
 * Script function that shows or cancels the notification configured for one sync table. It takes a
 * table name and a boolean. The name selects a SyncRule from the owning SyncFunctions, and that
 * rule's source, formula, default value and enabled flag are passed to NotificationHelper.
 */
package app.jsbridge;

import app.database.SyncRule;
import app.sync.NotificationHelper;
import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class SetNotificationTableHandler extends ArgFunction {
    
    private SyncFunctions owner;
    private String functionName;
    
    SetNotificationTableHandler(SyncFunctions owner, String functionName) {
        this.owner = owner;
        this.functionName = functionName;
    }
    
    @Override
    public final void invoke(ArgReader argReader) throws LuaBridgeException {
        if (argReader.getTop() != 2)
            throw new LuaBridgeException("invalid parm count" +
                    functionName);
        
        String table = argReader.nextString();
        boolean show = argReader.nextBoolean();
        
        SyncRule rule = null;
        // Linear search by exact name: with duplicate names the first rule wins. An unknown name,
        // or an empty table array, leaves rule null and throws below.
        for (int i = 0; i < owner.tables.length; i++) {
            
            if (table.equals(owner.tables[i].getName())) { 
                rule = owner.tables[i];
                break;
            }
        }

        if (rule == null) {
            throw new LuaBridgeException("invalid table" + table);
        }              
        
        NotificationHelper helper = 
                NotificationHelper.getInstance();
        
        String gen = rule.getSource();
        String expr = rule.getFormula();
        String msg = rule.getDefaultValue();
        boolean enabled = rule.isEnabled();
        
        // Cancelling passes the same source and table pair that showing uses.
        if (show) 
            helper.showNotification(gen, table, expr, msg, enabled);            
        else 
            helper.cancelNotificationWithSuffix(gen, table);
    }
}
