/*
 * Builds a container field whose children are created in attachTo, one ViewHost per Control child
 * of its control, and placed in a BorderPanel. setLayoutInfo and register forward to every child
 * created so far, so they reach the children only after attachTo has run. The group's own value,
 * editing, reset and binding methods do nothing, and getValue is always null. onSizeChanged stores
 * the width that m() applies to the container.
 */
package app.field;

import app.database.PkInfo;
import app.database.Row;
import app.listener.ViewHost;
import app.form.ColorScheme;
import app.form.Control;
import app.form.ObjectList;
import app.ui.BorderStyles;
import app.combo.ItemActionListener;
import app.combo.MenuHost;
import app.image.base.AbstractImageField;
import app.screen.BorderPanel;
import app.screen.TabContainer;

import com.sun.lwuit.f_2;

import java.util.Vector;

/**
 * A field that holds a group of child fields.
 */
public final class GroupField extends AbstractImageField
    implements ViewHost {
    /**
     * Filled by attachTo. setLayoutInfo and register forward to every entry.
     */
    private Vector children = new Vector();
    private int width;
    /**
     * Panel holding the child widgets; it is the only component added to the group itself.
     */
    private BorderPanel container;

    public GroupField(Control control, MenuHost h, int line) {
        super(h, control);
        // This width is handed to every child created in attachTo and reused by m().
        width = line;
        container = new BorderPanel(false);
        // Initial size is the given width by a height derived from the control's column span.
        container.a(new com.sun.lwuit.c.a_2(line,
                BorderStyles.heightFor(control.getColumnSpan())));

        f(container);
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onChange(Row rs, String name, int type) {
    }

    @Override
    public final void bindRow(Row rs, boolean b) {
    }

    @Override
    public final void setLayoutInfo(ColorScheme col, ColorScheme bg) {
        super.setLayoutInfo(col, bg);
        container.applyTheme(col);

        // Each child gets its own clone of the colour scheme, while bg is shared by all of them.
        for (int i = 0; i < children.size(); i++) {
            ((ViewHost) children.elementAt(i)).setLayoutInfo(col.clone(),
                bg);
        }
    }

    @Override
    public final void register(MenuHost pkHndlr) {
        // The group registers itself and then each child under that child's own data source.
        pkHndlr.putItem(this, getFieldInfo().getDataSource());

        for (int i = 0; i < children.size(); i++) {
            ViewHost view = (ViewHost) children.elementAt(i);
            pkHndlr.putItem(view, view.getFieldInfo().getDataSource());
        }
    }

    @Override
    public final void attachTo(TabContainer holder,
        ItemActionListener pkHndlr) {
        // The group is added to the holder before its children are built.
        holder.addComponent(this, true);
        this.tabContainer = holder;

        ObjectList kids = getFieldInfo().getChildren();

        if ((kids != null) && (kids.getCount() > 0)) {
            int height = 0;

            for (int i = 0; i < kids.getCount(); i++) {
                Object child = kids.getItem(i);

                // Only Control entries create children; any other item in the list is skipped.
                if (child instanceof Control) {
                    Control child_attr = (Control) child;
                    ViewHost w = PkInfo.createControl(child_attr,
                            getOwnerHandler(), width);
                    container.addComponent(w, pkHndlr);

                    int height2 = ((f_2) w).F();
                    // Container height becomes the tallest child's height: children of 40 and 55
                    // give 55. With no children it is left unchanged.
                    height = Math.max(height, height2);
                    children.addElement(w);

                    // Only expandable children get their box and layout applied here.
                    if (w.getFieldInfo().isExpandable()) {
                        w.setLayoutInfo(child_attr.getBox(),
                            child_attr.getLayout());
                    }
                }
            }

            container.h(height);
        }
    }

    @Override
    public final void setValue(Object b) {
    }

    @Override
    public final void setEditable(boolean b) {
    }

    @Override
    public final void refreshLayout() {
    }

    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        // The stored width is the one m() applies on the next measure.
        width = w;
        container.g(width);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean isRequired() {
        // Always true, whatever the control says.
        return true;
    }

    @Override
    public final boolean isBordered() {
        return true;
    }

    @Override
    protected final com.sun.lwuit.c.a_2 m() {
        com.sun.lwuit.c.a_2 style;

        ObjectList kids = getFieldInfo().getChildren();

        // Without children the container's size is left as set in the constructor.
        if ((kids != null) && (kids.getCount() > 0)) {
            // measure with the container's size cleared, then give it the group's width
            container.a((com.sun.lwuit.c.a_2) null);

            style = super.m();
            style.a(width);
            container.a(style);
        } else {
            style = super.m();
        }

        return style;
    }

    @Override
    public final String getFilter() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }
}
