/*
 * Forward button for MediaPlayerForm that moves playback ahead by a fixed step. It calls
 * seekForward after the base class handling of b, or of a_ when c(i) returns 8. The button is
 * disabled while seeking and re-enabled afterwards, including on error, and errors reach the UI
 * thread through ForwardErrorLogger.
 */
package app.media;

import app.MapApp;

final class ForwardButton extends ToggleImageButton {

    private MediaPlayerForm owner;

    ForwardButton(MediaPlayerForm owner, String activeImage, String inactiveImage) {
        super(activeImage, inactiveImage);
        this.owner = owner;
    }

    private void seekForward() {

        try {
            // Seeking happens only while the play state is 2; in any other state a press changes
            // nothing here.
            if (owner.player.getPlayState() == 2) {
                owner.forwardButton.j(false);
                long duration = owner.player.getDuration();
                long currentPos = owner.player.getCurrentPosition();

                // A position of 12,000,000 becomes 17,000,000 and is passed as seek(17000). A
                // target at or past the duration is skipped.
                currentPos += 5000000;

                if (currentPos < duration) {
                    owner.player.seek((int) (currentPos / 1000));
                }

                owner.forwardButton.j(true);
            }

        } catch (Exception ex) {
            owner.forwardButton.j(true);
            MapApp.runOnUi(new ForwardErrorLogger(ex));
        }
    }

    public void a_(int i) {
        super.a_(i);

        if (com.sun.lwuit.l.b().c(i) == 8) {
            seekForward();
        }
    }

    public void b(int i, int i1) {
        super.b(i, i1);
        seekForward();
    }

}
