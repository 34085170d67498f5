/*
 * Keeps a pause dialog up while a script is stopped. The loop ends when StopRequestTask sets
 * stopRequested, cleared on entry, or when the continue confirmation returns 1; otherwise the
 * pause dialog reappears.
 */
package app.debugger;

import app.combo.Dialog;

final class StopPromptTask implements Runnable {

    private HookCallback hook;

    StopPromptTask(HookCallback hook) {
        this.hook = hook;
    }

    @Override
    public final void run() {
        hook.debugger.stopRequested = false;
        do {
            hook.debugger.stopDialog = new Dialog("Script: Stopped by debugger", new Object[]{"Cancel"}, new int[]{1});
            hook.debugger.stopDialog.getResult();
            if (hook.debugger.stopRequested) {
                break;
            }
        } while ((new Dialog("Continuing a script while debugging may cause errors. Continue?",
                new Object[]{"OK", "Cancel"}, new int[]{1, 0})).getResult() != 1);
    }
}
