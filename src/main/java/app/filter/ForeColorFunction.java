/*
 * Script function that reads one integer argument and hands it to the bound row's setForeColor,
 * which recolours its accent and cells.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;
import lua.bridge.LuaBridgeException;

final class ForeColorFunction extends ArgFunction {

    private GridRow row;
    ForeColorFunction(GridRow row) { this.row = row; }
    public final void invoke(ArgReader in) throws LuaBridgeException {
        row.setForeColor(in.nextInt());
    }
}
