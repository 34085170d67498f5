package app.field;

/**
 * An override of the label class for data fields.
 */
final class DataFieldLabel extends com.sun.lwuit.s {
    private DataField owner;

    /**
     * Holds the owning field so the label and the editor paint the same marker.
     */
    DataFieldLabel(DataField owner, String str) {
        super(str);
        this.owner = owner;
    }

    /**
     * Paints the label and then the owner's marker.
     */
    @Override
    public final void a(com.sun.lwuit.p graphics) {
        super.a(graphics);
        owner.paintMarker(graphics);
    }
}
