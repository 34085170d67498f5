/*
 * Loops, posting a RefreshTask to the UI thread and then sleeping until the next minute boundary;
 * any exception, such as an interrupt, ends the loop.
 */
package app.field;

import app.MapApp;

import java.util.Vector;

final class RefreshThread extends Thread {
    Vector items;

    public RefreshThread(Vector v) {
        items = v;
    }

    /**
     * Refreshes the date fields at the start of every minute.
     */
    @Override
    public final void run() {
        try {
            while (true) {
                MapApp.runOnUi(new RefreshTask(this));

                long now = System.currentTimeMillis();
                long sleep = 60000 - (now % 60000);

                // At 59950 ms into a minute the computed 50 ms becomes a full 60000 ms.
                if (sleep < 100) {
                    sleep = 60000;
                }

                sleep(sleep);
            }
        } catch (Exception e) {
        }
    }
}
