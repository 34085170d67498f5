/*
 * Record toggle for RecorderForm. After the base class flips its image, it sends runCommand code 1
 * to record when the record state is not 1, and code 4 to stop when it is.
 */
package app.media;

final class RecorderRecordButton extends ToggleImageButton {

    private RecorderForm owner;

    RecorderRecordButton(RecorderForm owner, String activeImage, String inactiveImage, String altImage) {
        super(activeImage, inactiveImage, altImage);
        this.owner = owner;
    }

    private void toggleImage() {

        if (owner.player.getRecordState() != 1) {
            owner.runCommand(1);
        } else if (owner.player.getRecordState() == 1) {
            owner.runCommand(4);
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
