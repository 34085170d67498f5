package app.field;

import app.combo.ItemActionListener;

final class MultiLineEditor extends com.sun.lwuit.ac {
    private MultiLineField owner;

    MultiLineEditor(MultiLineField owner, String str, int columns) {
        super(str, columns, 1000);
        this.owner = owner;
    }

    /**
     * Paints the text area and then the owner's marker.
     */
    @Override
    public final void a(com.sun.lwuit.p graphics) {
        super.a(graphics);
        owner.paintMarker(graphics);
    }

    /**
     * sets the data text of the multi-line text field
     * @param str the text
     */
    @Override
    public final void e(String str) {
        super.e(str);

        MultiLineField field = owner;
        ItemActionListener listener = field.getCallback();

        // The listener may be null before one is set. Every e call, including the owner's setValue
        // and reset, notifies it.
        if (listener != null) {
            listener.onItemAction(field, 0);
        }
    }
}
