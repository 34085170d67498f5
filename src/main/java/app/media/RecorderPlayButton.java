/*
 * Play/pause button for RecorderForm. After the base class flips its image, it sends runCommand
 * code 2 when the play state is not 2 and code 3 when it is.
 */
package app.media;

final class RecorderPlayButton extends ToggleImageButton {

    private RecorderForm owner;

    RecorderPlayButton(RecorderForm owner, String activeImage, String inactiveImage, String altImage) {
        super(activeImage, inactiveImage, altImage);
        this.owner = owner;
    }

    private void toggleImage() {

        if (owner.player.getPlayState() != 2) {
            owner.runCommand(2);
        } else if (owner.player.getPlayState() == 2) {
            owner.runCommand(3);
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
