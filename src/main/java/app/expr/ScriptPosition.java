/*
 * Holds a line and column pair, unboxed from Integer arguments, as an expression node.
 */
package app.expr;

public final class ScriptPosition extends ExprNode {
    int column;
    int line;

    public ScriptPosition(Object ln, Object cs) {
        this.line = ((Integer) ln).intValue();
        this.column = ((Integer) cs).intValue();
    }
}
