/*
 * Endless loop that polls LongPressDetector under its lock every 100 ms. Once a tracked press has
 * lasted over 500 ms, it marks the press fired and queues the listener through MapApp.runOnUi.
 */
package app.combo;

import app.MapApp;

final class LongPressThread extends Thread {
    private LongPressDetector detector;

    LongPressThread(LongPressDetector detectorRef, String threadName) {
        super(threadName);
        this.detector = detectorRef;
    }

    @Override
    public final void run() {
        while (true) {
            synchronized (LongPressDetector.lock) {
                // a press held for more than 500 ms fires once
                if (detector.pressStart != 0 && detector.longPressFired == false && System.currentTimeMillis() - detector.pressStart > 500) {
                    detector.longPressFired = true;
                    // Because of the 100 ms polling, this fires somewhat after the 500 ms mark,
                    // not exactly at it.
                    MapApp.runOnUi(new LongPressDispatchTask(detector.pendingListener));
                }
            }
            try {
                // The sleep happens outside the synchronized block, keeping the lock free for
                // startTracking and consumeLongPress.
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
    }
}
