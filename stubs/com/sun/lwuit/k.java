// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/**
 * Dialog: a form shown over the current one. A modal show blocks until a command is pressed on
 * the dialog or it is disposed, and returns the pressed command.
 */
public class k extends o {
    private final com.sun.lwuit.g.d dialogStyle = new com.sun.lwuit.g.d();
    private final Object lock = new Object();
    private boolean showing;
    private o previous;
    private e_2 lastCommand;
    private boolean autoDispose = true;

    public k() {
    }

    /** Dialog body style. */
    public com.sun.lwuit.g.d aD() {
        return dialogStyle;
    }

    /** Whether pressing a command disposes the dialog. */
    public void p(boolean autoDispose) {
        this.autoDispose = autoDispose;
    }

    /** Disables the dialog's default transitions: none in the stand-in. */
    public void aN() {
    }

    /** Resets the dialog's timeout: dialogs have no timeout in the stand-in. */
    public void bj() {
    }

    /** Shows the dialog modally. */
    public e_2 a(int top, int bottom, int left, int right, boolean includeTitle) {
        return a(top, bottom, left, right, includeTitle, true);
    }

    /**
     * Shows the dialog; when modal, waits until it is disposed and returns the last pressed
     * command. On the UI thread the serial calls keep running while it waits.
     */
    public e_2 a(int top, int bottom, int left, int right, boolean includeTitle, boolean modal) {
        l display = l.b();
        lastCommand = null;
        makeCurrent();
        aF();
        if (!modal) {
            return null;
        }
        display.invokeAndBlock(new Runnable() {
            public void run() {
                synchronized (lock) {
                    while (showing) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
            }
        });
        return lastCommand;
    }

    void shownOver(o prior) {
        synchronized (lock) {
            showing = true;
        }
        if (prior != this) {
            previous = prior;
        }
    }

    /** Called once the dialog is showing. */
    protected void aF() {
    }

    /** Called when the display size changes. */
    protected void h(int width, int height) {
    }

    /** Disposes the dialog: the form under it becomes current again and a modal show returns. */
    public void aH() {
        l display = l.b();
        synchronized (lock) {
            if (!showing) {
                return;
            }
            if (display.n() == this) {
                display.setCurrent(previous);
            }
            previous = null;
            showing = false;
            lock.notifyAll();
        }
    }

    /**
     * Shows the dialog modally and returns the pressed command (null when it was disposed without
     * one): the debugger's connect thread waits for this show, and its prompt loops on the answer.
     */
    public e_2 aI() {
        return a(0, 0, 0, 0, true);
    }

    /** A command was pressed on the dialog: it becomes the result and the dialog is disposed. */
    public void a(e_2 cmd) {
        lastCommand = cmd;
        if (autoDispose) {
            aH();
        }
    }

    void actionCommand(e_2 cmd) {
        a(cmd);
    }
}
