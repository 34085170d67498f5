/*
 * Base class for image buttons with three images: active, inactive and an alternate. While
 * enabled, each press alternates between passing altImage and activeImage to c(). Subclasses
 * override a_ and b and call super first, so the flip happens even when their own action then
 * fails. j(boolean) stores the enabled flag, passes the active or inactive image to c() and clears
 * the alternate state.
 */
package app.media;

import app.support.DeviceHelper;
import app.ui.ColorNames;

import java.io.IOException;

public class ToggleImageButton extends com.sun.lwuit.a_2 {

    private com.sun.lwuit.q activeImage;
    private com.sun.lwuit.q altImage;
    /**
     * True while altImage is the one last passed to c(); j and resetImage set it back to false.
     */
    private boolean showingAlt;
    private com.sun.lwuit.q inactiveImage;
    private boolean enabled;

    public ToggleImageButton(String activeImageLoc, String inactiveImageLoc) {

        ai().a(ColorNames.colorValue("lightgray"));

        d(4);

        try {
            activeImage = com.sun.lwuit.q.a(activeImageLoc);
            inactiveImage = com.sun.lwuit.q.a(inactiveImageLoc);

            // With no third image, altImage is the active image, so a two-image button passes the
            // same image on every toggle.
            altImage = activeImage;

            // The active image's c() and b() plus 20 each: 30 and 40 become 50 and 60.
            h(activeImage.c() + 20);
            g(activeImage.b() + 20);

            // Goes through the override so the enabled field, which defaults to false, starts true
            // and the active image is passed to c().
            j(true);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        b(altImage);

    }

    /**
     * If the third image fails to load, altImage keeps the active image set by the other
     * constructor.
     */
    public ToggleImageButton(String activeImageLoc, String inactiveImageLoc, String altImageLoc) {
        this(activeImageLoc, inactiveImageLoc);

        try {
            altImage = com.sun.lwuit.q.a(altImageLoc);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        b(altImage);

    }

    /**
     * Does nothing while disabled; otherwise it flips showingAlt and passes the matching image to
     * c().
     */
    private void toggleImage() {

        if (enabled) {
            showingAlt = !showingAlt;

            if (showingAlt) {
                c(altImage);
            } else {
                c(activeImage);
            }
            ac();
        }
    }

    /**
     * Called after a stop or the end of media, so the next press starts again from the active
     * image.
     */
    public final void resetImage() {
        c(activeImage);
        showingAlt = false;
        ac();
    }

    public void a_(int i) {
        super.a_(i);

        if (com.sun.lwuit.l.b().c(i) == 8 && enabled == true) {
            toggleImage();
        }

    }

    /**
     * Recycles each loaded image through DeviceHelper, clears both c() and b(), and nulls all
     * three references.
     */
    public final void at() {
        super.at();

        if (activeImage != null) {
            DeviceHelper.recycleImage(activeImage);
        }

        if (altImage != null) {
            DeviceHelper.recycleImage(altImage);
        }

        if (inactiveImage != null) {
            DeviceHelper.recycleImage(inactiveImage);
        }

        c((com.sun.lwuit.q) null);
        b((com.sun.lwuit.q) null);

        activeImage = null;
        inactiveImage = null;
        altImage = null;

    }

    public void b(int i, int i1) {
        super.b(i, i1);

        if (enabled)
            toggleImage();
    }

    /**
     * Every enable or disable clears showingAlt. ForwardButton's disable and re-enable around a
     * seek therefore also returns it to its active image.
     */
    public final void j(boolean flag) {
        super.j(flag);
        enabled = flag;

        if (flag) {
            c(activeImage);
        } else {
            c(inactiveImage);
        }

        showingAlt = false;
    }
}
