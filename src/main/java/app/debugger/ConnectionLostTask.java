/*
 * Posted when the socket read fails; closing the dialog lets a waiting connectDebugger show the
 * lost-connection message.
 */
package app.debugger;

final class ConnectionLostTask implements Runnable {

    private DebuggerConnection owner;

    ConnectionLostTask(DebuggerConnection owner) {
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
