/*
 * UI-thread task that copies a PlayLabelUpdater's last position and duration into its time label
 * and progress bar.
 */
package app.media;

import app.log.UrlUtils;

final class PlayLabelTask implements Runnable {

    private PlayLabelUpdater updater;

    PlayLabelTask(PlayLabelUpdater updater) {
        this.updater = updater;
    }

    public final void run() {

        // Locks the shared label object, which RecorderForm also hands to RecordLabelUpdater, so
        // the two tasks never write it at once.
        synchronized (updater.label) {

            updater.label.e(UrlUtils.formatDurationTotal(updater.position, updater.duration));

            // Position 30,000 of 120,000 gives 25.0 percent. A zero reading skips the bar, which
            // avoids dividing by zero, but the label still updates.
            if (updater.progressBar != null &&
                    (updater.duration > 0 && updater.position > 0)) {
                updater.progressBar.setProgress((((float) ((double) updater.position / (double) updater.duration)) * 100));
            }
        }
    }
}
