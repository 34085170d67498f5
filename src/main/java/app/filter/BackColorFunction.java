/*
 * Script function that reads one integer argument and hands it to the bound row's setBackColor,
 * which recolours its style and cells.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class BackColorFunction extends ArgFunction {

    private GridRow row;
    BackColorFunction(GridRow row) { this.row = row; }
    public final void invoke(ArgReader in) throws LuaBridgeException {
        row.setBackColor(in.nextInt());
    }
}
