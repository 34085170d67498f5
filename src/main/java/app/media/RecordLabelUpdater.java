/*
 * Background thread that, every 150 ms while enabled, measures the milliseconds since startTime
 * and posts a RecordLabelTask to the UI thread. restartTimer sets the start time and active flag
 * under the object's lock, and the loop reads startTime under that same lock. shutdown ends the
 * loop and interrupts the sleep.
 */
package app.media;

import app.MapApp;

import java.util.Date;

final class RecordLabelUpdater extends Thread {

    com.sun.lwuit.s label;

    private Date startTime;
    private boolean running = true;
    /**
     * Volatile because RecorderForm switches it from the UI side while this thread reads it on
     * each pass.
     */
    private volatile boolean enabled = false;
    /**
     * Passed on through RecordLabelTask to describeLength; set only by restartTimer.
     */
    boolean active = false;

    public RecordLabelUpdater(com.sun.lwuit.s label) {
        super("RecordLabelUpdater");
        this.label = label;
        startTime = new Date();
    }

    public final void shutdown() {
        running = false;
        interrupt();
    }

    /**
     * RecorderForm calls this as recording begins, passing whether earlier recorded data exists.
     */
    public final void restartTimer(boolean active) {
        synchronized (this) {
            startTime = new Date();
            this.active = active;
        }
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    public final void run() {
        long timeDiff;
        while (running) {
            if (enabled) {

                synchronized (this) {
                    timeDiff = new Date().getTime() - startTime.getTime();
                }
                MapApp.runOnUi(new RecordLabelTask(this, timeDiff));
            }
            try {
                sleep(150);
            } catch (InterruptedException ex) {
                // An interrupt, including the one from shutdown, only prints a message; the loop
                // then rechecks running.
                System.out.println("rec label updater " + ex.getMessage());
            }
        }
    }

}
