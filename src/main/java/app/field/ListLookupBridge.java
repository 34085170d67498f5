/*
 * Paint callback that ignores the style and hands the graphics object to the owning field's
 * paintMarker.
 */
package app.field;

final class ListLookupBridge implements com.sun.lwuit.w
{

    private LookupChoiceField owner;

    ListLookupBridge(LookupChoiceField model)
    {
        owner = model;
    }

    @Override
    public final void a(com.sun.lwuit.p g, com.sun.lwuit.c.b_2 style)
    {
        owner.paintMarker(g);
    }
}
