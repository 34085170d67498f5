/*
 * UI-thread task that writes an elapsed-recording description into the RecordLabelUpdater's label,
 * using its active flag.
 */
package app.media;

import app.log.UrlUtils;

final class RecordLabelTask implements Runnable {

    private RecordLabelUpdater updater;
    private long timeDiff;

    RecordLabelTask(RecordLabelUpdater updater, long timeDiff) {
        this.updater = updater;
        this.timeDiff = timeDiff;
    }

    public final void run() {
        synchronized (updater.label) {
            // timeDiff is the millisecond gap between two Date readings and is multiplied by 1000
            // here: 1,500 becomes 1,500,000.
            updater.label.e(UrlUtils.describeLength(updater.active, timeDiff * 1000));
        }
    }

}
