/*
 * Sounds the device alert once, sleeps delaySeconds seconds or until runAllActions interrupts it,
 * then sets ActionExecutor.syncThread to null.
 */
package app.actions;

import app.support.DeviceHelper;

final class SyncTimerThread extends Thread {
    private int delaySeconds;

    SyncTimerThread(int delaySeconds) {
        super();
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        DeviceHelper.playAlertSound();
        try {
            Thread.sleep(delaySeconds * 1000);
        } catch (Exception e) {}
        ActionExecutor.syncThread = null;
    }
}
