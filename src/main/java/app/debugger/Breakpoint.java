/*
 * Holds a source name and line, matched together by DebuggerConnection.findBreakpoint; the
 * no-argument form leaves source null.
 */
package app.debugger;

public final class Breakpoint {
    private String source;
    private int line;

    public Breakpoint() {}

    public Breakpoint(String src, int lineNo) {
        source = src;
        line = lineNo;
    }

    public final String getSource() {
        return source;
    }

    public final int getLine() {
        return line;
    }
}
