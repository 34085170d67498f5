/*
 * Posted when connecting fails; closing the dialog lets connectDebugger show the error already
 * stored in dialogResult.
 */
package app.debugger;

final class ConnectFailedTask implements Runnable {

    private DebuggerConnection owner;

    ConnectFailedTask(DebuggerConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.dialog.close();
        } catch (Exception txt) {
        }
    }
}
