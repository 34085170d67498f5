/*
 * Calls l.b().d() once, then sleeps delaySeconds seconds or until interrupted, then sets
 * ActionExecutor.menuThread to null.
 */
package app.actions;

import com.sun.lwuit.l;

final class MenuTimerThread extends Thread {
    private int delaySeconds;

    MenuTimerThread(int delaySeconds) {
        super();
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        l.b().d();
        try {
            Thread.sleep(delaySeconds * 1000);
        } catch (Exception e) {}
        ActionExecutor.menuThread = null;
    }
}
