/*
 * Posted on a successful connect; clearing dialogResult before closing the dialog is what
 * connectDebugger reads as success.
 */
package app.debugger;

final class ConnectedTask implements Runnable {

    private DebuggerConnection owner;

    ConnectedTask(DebuggerConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.dialogResult = null;
            owner.dialog.close();
        } catch (Exception txt) {
        }
    }
}
