/*
 * Background thread that polls an AudioController every 150 ms while playing is set, and posts a
 * PlayLabelTask to the UI thread. Position and duration go into package fields that the task reads
 * later, so each task shows the values last stored. shutdown ends the loop, and its interrupt cuts
 * the current sleep short.
 */
package app.media;

import app.MapApp;
import app.support.AudioController;

final class PlayLabelUpdater extends Thread {

    ProgressBar progressBar;

    long position;
    long duration;

    com.sun.lwuit.s label;
    private AudioController player;
    private boolean running = true;
    /**
     * Volatile because the UI thread toggles it while this thread reads it on each pass.
     */
    private volatile boolean playing = false;

    public PlayLabelUpdater(AudioController player, com.sun.lwuit.s label, ProgressBar progressBar) {
        super("PlayLabelUpdater");
        this.player = player;
        this.label = label;
        this.progressBar = progressBar;
    }

    public final void shutdown() {
        running = false;
        interrupt();
    }

    public final void setPlaying(boolean value) {
        playing = value;
    }

    public final void run() {
        while (running) {
            if (playing) {
                try {

                    position = player.getCurrentPosition();
                    duration = player.getDuration();

                    // A reading of -1 for either value posts nothing, so the label keeps its last
                    // text.
                    if (position != -1 && duration != -1) {
                        MapApp.runOnUi(new PlayLabelTask(this));
                    }

                } catch (Exception ex) {
                }
            }
            // Sleeps whether or not playing is set, so a paused updater still wakes every 150 ms
            // to check running.
            try {
                sleep(150);
            } catch (InterruptedException ex) {
            }
        }
    }
}
