/*
 * Sets stopRequested before closing the pause dialog so StopPromptTask's loop exits; close errors
 * are ignored and stopDialog is always cleared.
 */
package app.debugger;

final class StopRequestTask implements Runnable {

    private DebuggerConnection owner;

    StopRequestTask(DebuggerConnection owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.stopRequested = true;
            owner.stopDialog.close();
        } catch (Exception txt) {
        }
        owner.stopDialog = null;
    }
}
