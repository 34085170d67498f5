/*
 * Component that draws a horizontal bar filled to a percentage. setProgress stores the value and
 * calls ac(). The paint method a(p) draws scaled track and fill images when a fill image exists.
 * Otherwise it draws rounded rectangles in the style's colors, with a plain fill rectangle between
 * the outlines.
 */
package app.media;

import app.ui.ColorNames;

import com.sun.lwuit.f_2;

public final class ProgressBar extends f_2 {
    private com.sun.lwuit.q trackImage;
    private com.sun.lwuit.q fillImage;
    /**
     * Expected range is 0 to 100; setProgress does not clamp it.
     */
    private float progress;

    public final String G() {
        return "Progress";
    }

    public ProgressBar() {
        c(false);
        u_().b(ColorNames.colorValue("blue"));
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        ac();
    }

    public final void a(com.sun.lwuit.p g) {

        // At 25 percent and y() of 200, the fill width is 50.
        int fillWidth = (int) ((progress / 100.0f) * y());
        if (fillImage != null) {

            // Both images are rescaled whenever the fill image's b() no longer matches y().
            if (fillImage.b() != y()) {
                fillImage = fillImage.a(y(), z());
                trackImage = trackImage.a(y(), z());
            }

            g.a(trackImage, u(), v());

            g.a(u(), v(), fillWidth, z());

            g.a(fillImage, u(), v());

        } else {

            com.sun.lwuit.g.d s = u_();

            g.a(s.a());
            // With z() of 20, the corner arc is 9.
            int arcWidth = z() / 2 - 1;
            g.b(u(), v(), y() - 1, z() - 1, arcWidth, arcWidth);

            g.a(s.j());
            g.a(u(), v(), y() - 1, z() - 1, arcWidth, arcWidth);

            g.a(u(), v(), fillWidth - 1, z() - 1);

            g.a(s.j());

            g.b(u(), v(), y() - 1, z() - 1, arcWidth, arcWidth);
        }
    }

    protected final com.sun.lwuit.c.a_2 m() {
        return fillImage != null ? new com.sun.lwuit.c.a_2(fillImage.b(), fillImage.c()) :
                new com.sun.lwuit.c.a_2(com.sun.lwuit.l.b().o(), com.sun.lwuit.n.d().a());
    }

}
