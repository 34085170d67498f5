/*
 * Holds one script run's ItemState and name, plus the print output buffer taken from the ItemState
 * when the context is built.
 */
package app.jsbridge;

import app.actions.ItemState;

final class CommandContext {
    ItemState scriptState;
    StringBuffer output= null;
    String name;
    CommandContext(ItemState ctx,String str) {
        this.scriptState=ctx;
        this.name=str;
        this.output=ctx.getBuffer();
    }

}
