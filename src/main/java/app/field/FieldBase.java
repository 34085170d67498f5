package app.field;

import app.form.Control;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;

import com.sun.lwuit.f_2;

/**
 * The base field class that swaps the secondary label and the editor on focus changes.
 */
public abstract class FieldBase extends AbstractImageField
    implements com.sun.lwuit.b.c_2 {
    protected com.sun.lwuit.s secondaryWidget;
    /**
     * Static, so one flag is shared by all fields. While a swap runs, focus events are ignored and
     * not passed to super.
     */
    private static boolean busy = false;

    protected FieldBase(Control control, MenuHost menuHndlr) {
        super(menuHndlr, control);
        a(new com.sun.lwuit.e.b_2(1));
    }

    protected final void addSideLabel(String label, int width, com.sun.lwuit.n theme) {
        innerContainer = new com.sun.lwuit.s(label);

        com.sun.lwuit.g.d p = innerContainer.u_();
        p.a(theme);

        int left = p.f(0);
        p.b(left, left, 0, 0);

        innerContainer.d(3);
        innerContainer.g(width);

        applyLayoutInfo(innerContainer, fieldInfo.getLayout());

        // The label is always created and stored in innerContainer, but it is added to the field
        // only when width is positive.
        if (width > 0) {
            f(innerContainer);
        }
    }

    protected f_2 getWidget() {
        return null;
    }

    protected String getDisplayText() {
        return null;
    }

    /**
     * Replaces the secondary label with the editor when the label gains focus.
     */
    @Override
    public final void a_(f_2 cmp) {
        if (!busy) {
            // Swaps only for this field's own secondary label, and never when the field is marked
            // read-only, which setEditable(false) does.
            if (cmp.equals(secondaryWidget) && h(secondaryWidget) &&
                    (!getFieldInfo().isReadOnly())) {
                f_2 mainCmp = getWidget();

                busy = true;
                a(secondaryWidget, mainCmp, null);

                secondaryWidget.b(new com.sun.lwuit.c.a_2(0, 0));
                busy = false;
                ac();
            }

            super.a_(cmp);
        }
    }

    /**
     * Replaces the editor with the secondary label when the editor loses focus.
     * @param cmp Component that is losing focus
     */
    @Override
    public final void b_(f_2 cmp) {
        if (!busy) {
            f_2 comp = getWidget();

            if (cmp.equals(comp) && (secondaryWidget != null)) {
                if (h(comp)) {
                    // The label is refreshed from getDisplayText() before it returns, so
                    // NumericField can show formatted text.
                    secondaryWidget.e(getDisplayText());
                    busy = true;
                    a(comp, secondaryWidget, null);

                    comp.b(new com.sun.lwuit.c.a_2(0, 0));
                    busy = false;
                    ac();
                }
            }

            super.b_(cmp);
        }
    }
}
