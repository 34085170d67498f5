/*
 * Stop button for RecorderForm. It sends code 4 while the record state is 1, otherwise code 5 in
 * play state 2 or 3, and does nothing in any other state.
 */
package app.media;

final class RecorderStopButton extends ToggleImageButton {

    private RecorderForm owner;

    RecorderStopButton(RecorderForm owner, String activeImage, String inactiveImage) {
        super(activeImage, inactiveImage);
        this.owner = owner;
    }

    private void toggleImage() {

        // Recording is checked first, so a press during recording ends the take and never stops
        // playback.
        if (owner.player.getRecordState() == 1) {
            owner.runCommand(4);
        } else if (owner.player.getPlayState() == 2 || owner.player.getPlayState() == 3) {
            owner.runCommand(5);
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
