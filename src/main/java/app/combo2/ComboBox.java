/*
 * A choice widget that fills a list model from an item array, remembers the last reported
 * selection and calls its ItemActionListener only when that selection changes. The constructor
 * creates filterItems, installs a MenuCellRenderer and the model, registers itself on r() and then
 * loads items through setItems. f() builds the popup list and caches the widest item text in
 * prefixMatch until setItems clears it. j() rewrites the ComboBoxPopup styles before delegating,
 * unless the box is read-only.
 */
package app.combo2;

import app.combo.ItemActionListener;
import app.combo.MenuCellRenderer;
import app.form.ColorScheme;
import app.image.base.AbstractImageField;
import app.ui.BorderStyles;

import com.sun.lwuit.d_2;
import com.sun.lwuit.f_2;
import com.sun.lwuit.n;
import com.sun.lwuit.p;
import com.sun.lwuit.s;
import com.sun.lwuit.t;
import com.sun.lwuit.w;

public class ComboBox extends d_2 implements ChoiceWidget, com.sun.lwuit.b.d
{
    public ComboBox(Object[] items, n font, ColorScheme theme)
    {
        // filterItems must exist before setItems runs at the end of the constructor. lastSelected
        // starts null, so the first non-null selection counts as a change.
        filterItems = new com.sun.lwuit.f.c_2();
        lastSelected = null;
        a(new MenuCellRenderer(font, theme));
        a(filterItems);
        r().a(this);
        // setItems is not final, so a subclass override runs here, before the subclass constructor
        // body.
        setItems(items);
        com.sun.lwuit.g.d style = ai();
        // On both style objects the first three values become 0 and the fourth is set to the value
        // e(3) already returns.
        style.a(0, 0, 0, style.e(3));
        style = ah();
        style.a(0, 0, 0, style.e(3));
    }

    public Object getItem(int index)
    {
        return r().a(index);
    }

    public final void setTheme(ColorScheme theme)
    {
        AbstractImageField.applyLayoutInfo(this, theme);
        ((MenuCellRenderer)aA()).setTheme(theme);
    }

    public final void setListener(ItemActionListener listener)
    {
        this.listener = listener;
    }

    public final void setRenderer(n font)
    {
    }

    public final void a(p g)
    {
        // A non-null object stored by setCommand takes over here: it gets g with a null second
        // argument, and the superclass a(g) is not called.
        if(renderer != null)
            renderer.a(g, null);
        else
            super.a(g);
    }

    public final void setCommand(w command)
    {
        renderer = command;
    }

    public final void addItem(Object item)
    {
        a_(item);
    }

    public final void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setItems(Object items[])
    {
        int oldSize = filterItems.b();
        filterItems.c();
        // Clearing prefixMatch makes the next f() recompute it. A null array throws
        // NullPointerException at items.length.
        prefixMatch = null;
        int i = 0;
        for(int n = items.length; i < n; i++)
            filterItems.b(items[i]);

        // The b() value read before clearing is kept only when the new list's a() exceeds it.
        // Example: b() was 2 and five items are added, so b(2) is called; b() was 7 with five
        // items, so b(0) is called.
        if(filterItems.a() > oldSize)
            filterItems.b(oldSize);
        else
            filterItems.b(0);
    }

    public final void fireSelectionChanged()
    {
        com.sun.lwuit.f.c_2 model = r();
        Object selected = model.a(model.b());
        boolean differs;
        // Null on either side is handled: null after null is no change, while A after null or null
        // after A is a change.
        if(selected == null)
        {
            if(lastSelected != null)
                differs = true;
            else
                differs = false;
        } else
        if(!selected.equals(lastSelected))
            differs = true;
        else
            differs = false;
        if(differs)
        {
            lastSelected = selected;
            if(listener != null)
                listener.onItemAction(null, 0);
        }
    }

    public final void select(int index)
    {
        // Index 2 calls the listener directly, without comparing or updating lastSelected; any
        // other value goes through the change check.
        if(index == 2)
        {
            if(listener != null)
                listener.onItemAction(null, 0);
        } else
        {
            fireSelectionChanged();
        }
    }

    /**
     * Selects the first item equal to the given one; no match leaves the selection unchanged.
     */
    public final void setSelectedItem(Object item)
    {
        // equals is called on the argument, so a null item throws NullPointerException whenever
        // size() is above zero.
        for(int i = 0; i < size(); i++)
            if(item.equals(getItem(i)))
            {
                a(i, true);
                return;
            }
    }

    public final int size()
    {
        return i();
    }

    public final void clear()
    {
        // Makes the same call as setSelectedIndex(0); no items are removed.
        a(0, true);
    }

    public final void setSelectedIndex(int index)
    {
        a(index, true);
    }

    protected final t f()
    {
        t list = super.f();
        MenuCellRenderer cr = (MenuCellRenderer)aA();
        // The scan runs only while prefixMatch is null. The strict comparison keeps the earliest
        // of equally wide items, and an empty list leaves prefixMatch null.
        if(prefixMatch == null)
        {
            n font = cr.u_().k();
            int longestFit = 0;
            int i = 0;
            for(int n = filterItems.a(); i < n; i++)
            {
                String current = filterItems.a(i).toString();
                int currentWidth = font.a(current);
                if(currentWidth > longestFit)
                {
                    prefixMatch = current;
                    longestFit = currentWidth;
                }
            }

        }
        list.b((Object) prefixMatch);
        // dialogHeight starts as half of p() and drops to i() times the sample element's F() when
        // that product is smaller. Example: 4 items of height 30 give 120, which is used if half
        // of p() is 200; 10 items give 300, so 200 stays.
        int dialogHeight = com.sun.lwuit.l.b().p() / 2;
        s element = (s)cr.a(list, "abc", 0, false);
        list.n(0);
        int elementHeight = element.F();
        int permaSize = i() * elementHeight;
        if(permaSize < dialogHeight)
        {
            list.aq();
            dialogHeight = permaSize;
        }
        list.h(dialogHeight);
        list.a(cr);
        cr.setSelectedIcon(new com.sun.lwuit.c.a_2(E(), elementHeight));
        return list;
    }

    public final f_2 getView()
    {
        return this;
    }

    public int getSelectedIndex()
    {
        return o();
    }

    public final void onSelectionCleared()
    {
        fireSelectionChanged();
    }

    protected void j()
    {
        if(!readOnly)
        {
            // The theme is read from the renderer on each call, so a theme set through setTheme
            // applies the next time.
            ColorScheme colors = ((MenuCellRenderer)aA()).getTheme();
            com.sun.lwuit.g.e ui = com.sun.lwuit.g.e.a();
            int size = BorderStyles.scaleValue(2);
            com.sun.lwuit.g.d style = ui.a("ComboBoxPopup");
            style.a(com.sun.lwuit.g.a_2.a(size, colors.getBackground()));
            style.b(0, 0, 0, 0);
            style.a(size, size, size, size);
            ui.a("ComboBoxPopup", style);
            style = ui.b("ComboBoxPopup");
            style.a(com.sun.lwuit.g.a_2.a(size, colors.getBackground()));
            style.b(0, 0, 0, 0);
            style.a(size, size, size, size);
            ui.b("ComboBoxPopup", style);
            super.j();
        }
    }

    private ItemActionListener listener;
    private w renderer;
    private boolean readOnly;
    private String prefixMatch;
    private com.sun.lwuit.f.c_2 filterItems;
    private Object lastSelected;
}
