/*
 * Listener that resets MediaPlayerForm's player, play button and progress bar when the event text
 * equals END OF MEDIA in any letter case; all other events are ignored.
 */
package app.media;

import app.MapApp;

final class PlayerEventListener implements PlayerListener {

    private MediaPlayerForm form;

    PlayerEventListener(MediaPlayerForm form) {
        this.form = form;
    }

    public final void onPlayerEvent(String event) {
        if (event.equalsIgnoreCase("END OF MEDIA")) {

            try {
                form.player.stopPlaying();
                form.progressBar.setProgress(0.0f);
                form.playButton.resetImage();
            } catch (Exception ex) {
                MapApp.runOnUi(new PlayerStopErrorLogger(ex));
            }

            // Repeating the resets outside the try brings the button and bar back to their start
            // even when stopPlaying throws.
            form.playButton.resetImage();
            form.progressBar.setProgress(0.0f);
            form.progressBar.ac();
        }
    }
}
