/*
 * Script function whose invoke ignores any arguments and does nothing.
 */
package app.filter;

import lua.bridge.ArgFunction;
import lua.bridge.ArgReader;

final class ClearFilterFunction extends ArgFunction {

    public final void invoke(ArgReader in) {}
}
