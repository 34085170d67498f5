/*
 * Play/pause button for MediaPlayerForm. After the base class flips the image on b, or on a_ when
 * c(i) returns 8, it pauses the player if the play state is 2 and otherwise starts it.
 */
package app.media;

import app.log.AppLogger;

final class PlayButton extends ToggleImageButton {

    private MediaPlayerForm owner;

    PlayButton(MediaPlayerForm owner, String activeImage, String inactiveImage, String altImage) {
        super(activeImage, inactiveImage, altImage);
        this.owner = owner;
    }

    private void toggleImage() {

        try {
            if (owner.player.getPlayState() == 2) {
                owner.player.pausePlaying();
            } else {
                owner.player.startPlaying();
            }

        } catch (Exception ex) {
            // A failure is only logged and sent through AppLogger, with no dialog, and the image
            // has already flipped.
            AppLogger.logAndSend(ex.getMessage());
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
