package app.field;

import com.sun.lwuit.f_2;

/**
 * An empty component of a fixed size, used for creating whitespace.
 */
public final class SpacerContainer extends f_2
{
    /**
     * Width and height are used as given; both style spacings are set to zero so they add nothing.
     */
    public SpacerContainer(int width, int height)
    {
        u_().a(0, 0, 0, 0);
        u_().b(0, 0, 0, 0);
        c(false);
        a(new com.sun.lwuit.c.a_2(width, height));
    }
}
