package app.script.image;

import app.field.ImagePage;

/**
 * Runs the pick-an-image action on an image field: the bytes of the chosen file replace its image.
 */
public final class ImageHandler {

    private ImageHandler() {
    }

    public static void process(ImagePage page) {
        page.reloadImage();
    }
}
