package app.field;

final class DataFieldEditor extends SingleLineTextField {
    private DataField owner;

    DataFieldEditor(DataField owner, String str) {
        super(str);
        this.owner = owner;
    }

    /**
     * Paints the editor and then the owner's marker.
     */
    @Override
    public final void a(com.sun.lwuit.p graphics) {
        super.a(graphics);
        owner.paintMarker(graphics);
    }

    /**
     * Passes the event on and lets the owning field handle the click.
     */
    @Override
    public final void b(int x, int y) {
        super.b(x, y);
        // Every click, after the base handling, runs the owner's default action through
        // onTrackwheelClick; its result is ignored.
        owner.onTrackwheelClick();
    }
}
