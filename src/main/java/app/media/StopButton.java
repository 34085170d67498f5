/*
 * Stop button for MediaPlayerForm. In play state 2 or 3 it stops the player, resets and enables
 * the play button and clears the progress bar; in any other state it does nothing.
 */
package app.media;

import app.MapApp;

final class StopButton extends ToggleImageButton {

    private MediaPlayerForm owner;

    StopButton(MediaPlayerForm owner, String activeImage, String inactiveImage) {
        super(activeImage, inactiveImage);
        this.owner = owner;
    }

    private void toggleImage() {
        if (owner.player.getPlayState() == 2 || owner.player.getPlayState() == 3) {
            try {
                owner.player.stopPlaying();
                owner.playButton.resetImage();
                owner.playButton.j(true);
                owner.progressBar.setProgress(0.0f);
                owner.progressBar.ac();
            } catch (Exception ex) {
                // A stop failure skips the remaining resets and shows the exception's message on
                // the UI thread.
                MapApp.runOnUi(new StopErrorLogger(ex));
            }
        }
    }

    public void a_(int i) {
        super.a_(i);

        if (com.sun.lwuit.l.b().c(i) == 8) {
            toggleImage();
        }
    }

    public void b(int i, int i1) {
        super.b(i, i1);

        toggleImage();

    }

}
