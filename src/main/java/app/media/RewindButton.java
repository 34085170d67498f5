/*
 * Rewind button for MediaPlayerForm. On b, or on a_ when c(i) returns 8, it jumps playback back by
 * a fixed step while the play state is 2. The button is disabled during the seek and re-enabled in
 * a finally block, so it comes back even when reading the position or seeking throws. Errors reach
 * the UI thread through RewindErrorLogger.
 */
package app.media;

import app.MapApp;

final class RewindButton extends ToggleImageButton {

    private MediaPlayerForm owner;

    RewindButton(MediaPlayerForm owner, String activeImage, String inactiveImage) {
        super(activeImage, inactiveImage);
        this.owner = owner;
    }

    private void seekBack() {
        try {
            if (owner.player.getPlayState() == 2) {
                owner.rewindButton.j(false);
                try {
                long currentPos = owner.player.getCurrentPosition();
                currentPos -= 5000000;

                // Only a result above zero seeks: 3,000,000 minus 5,000,000 is negative, so
                // playback stays where it is instead of going back to the start.
                if (currentPos > 0) {
                    owner.player.seek((int) (currentPos / 1000));
                }

                } finally {
                    owner.rewindButton.j(true);
                }
            }

        } catch (Exception ex) {
            MapApp.runOnUi(new RewindErrorLogger(ex));
        }

    }

    public void a_(int i) {
        super.a_(i);

        if (com.sun.lwuit.l.b().c(i) == 8) {
            seekBack();
        }
    }

    public void b(int i, int i1) {
        super.b(i, i1);

        seekBack();

    }

}
