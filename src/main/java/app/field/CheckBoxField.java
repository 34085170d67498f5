/*
 * Presents a form control as a single check box whose state is stored as one of two bound strings.
 * The constructor builds a LockableField from the definition, styles and pads it, and reads the
 * strings for the "checked" and "unchecked" states out of the definition's binding. setValue and
 * getValue translate between those strings and the box state. Locking follows the read-only flag,
 * and reset restores the default state taken from the hint. Box actions reach the owner's callback
 * only after setFieldInfo has registered this object with the box.
 */
package app.field;

import app.combo.ItemActionListener;
import app.combo.MenuHost;
import app.database.Row;
import listeners.CursorListener;
import listeners.StringListener;
import app.form.Control;
import app.form.KeyValue;
import app.listener.ViewHost;
import app.ui.BorderStyles;

import java.util.Hashtable;
import java.util.Vector;

public final class CheckBoxField extends FieldBase implements
        CursorListener, StringListener, ViewHost, com.sun.lwuit.b.a_2
{

    public CheckBoxField(Control def, MenuHost current, int pWidth)
    {
        super(def, current);
        // Only a hint that is exactly "true" makes the default checked; a null or any other hint
        // leaves it unchecked. reset applies this default.
        defaultChecked = def.getHint() != null
                && def.getHint().equals("true");

        int fieldWidth = def.computeWidth(pWidth);
        int labelWidth = def.computeHeight(fieldWidth);
        String label = def.getLabel();

        // A missing or empty label is replaced before the box is built; the empty-label check
        // further down then hands the box an empty string.
        label = (label == null || label.length() == 0) ? "test" : label;

        checkBox = new LockableField(label);

        def.setExpandable(false);

        applyFieldStyle(checkBox, def);
        checkBox.c(def.isSearchable());

        checkBox.setLocked(def.isReadOnly());

        com.sun.lwuit.g.d rend = checkBox.ai();

        checkBox.a(rend);
        checkBox.aL();

        com.sun.lwuit.g.d insets = checkBox.ah();

        insets.a(1, 0);
        insets.a(3, 0);

        insets = checkBox.ai();

        insets.a(1, 0);
        insets.a(3, 0);

        insets = checkBox.o();

        insets.a(1, 0);
        insets.a(3, 0);

        int childHeight = checkBox.F();
        int parentHeight = childHeight;

        // The outer height differs from the box height only for a field that is both searchable
        // and collapsible. In every other case no centering padding is added.
        if (def.isSearchable() && def.isCollapsible())
        {
            parentHeight = BorderStyles.adjustWidth(BorderStyles.defaultSize, childHeight);
        }

        if (childHeight < parentHeight)
        {
            // The padding is half the height difference and is added on both sides. For example,
            // an outer height of 40 and a box height of 30 give 5 on each side; integer division
            // drops an odd pixel, so a difference of 11 also gives 5.
            int pad = (parentHeight - childHeight);

            pad /= 2;

            // we will center it.
            insets = checkBox.ah();

            insets.a(0, insets.e(0) + pad);
            insets.a(2, insets.e(2) + pad);

            insets = checkBox.ai();

            // move down to center
            insets.a(0, insets.e(0) + pad);
            insets.a(2, pad + insets.e(2));
        }


        // The box gets the field width minus the label width, e.g. 240 - 80 = 160. onSizeChanged
        // repeats this with the new width.
        checkBox.g(fieldWidth - labelWidth);

        String prez = def.getLabel();

        if (prez == null || prez.length() == 0)
        {
            checkBox.e("");
        }



        controlMap = new Hashtable();

        // The map is filled only when the binding has exactly two entries. Only entries whose
        // value is "checked" or "unchecked" are stored, keyed by that word. Without them both
        // getValue branches return null, and setValue unchecks the box for any string.
        if (def.getBinding() != null && def.getBinding().toMap().size() == 2)
        {
            Vector entries = def.getBinding().getEntries();
            for (int i = 0; i < entries.size(); i++)
            {
                KeyValue entry = (KeyValue) entries.elementAt(i);
                if (entry.getValue().equals("checked") || entry.getValue().equals("unchecked"))
                {

                    controlMap.put(entry.getValue(), entry.getKey());
                }
            }
        }




        // The side label always gets empty text here, but it still takes labelWidth of the row.
        addSideLabel("", labelWidth, theme);

        f(checkBox);



    }

    @Override
    public final void onReset()
    {
        getOwnerHandler().setCurrentItem(this);
    }

    @Override
    public final void onChange(Row theRow, String columnName, int state)
    {
        // Rebinds to the changed row with false as the flag; onString passes true instead.
        bindRow(theRow, false);
    }

    @Override
    public final void setFieldInfo(ItemActionListener fieldInfo)
    {
        if (fieldInfo != null)
        {
            super.setFieldInfo(fieldInfo);
            // The box gets this object as its listener only when a non-null field info is
            // supplied. A null argument leaves the earlier field info and registration unchanged.
            this.checkBox.a((com.sun.lwuit.b.a_2) this);
        }
    }

    @Override
    public final void a(com.google.zxing.client.android.c.n p2)
    {
        // action listener for the checkbox
        getCallback().onItemAction(this, 0);
    }

    @Override
    public final void setValue(Object value)
    {
        if (value == null)
        {
            // A null value unchecks the box and sends no notification.
            checkBox.a(false);
        }
        else
        {
            // The value must be a String, or the cast throws. Example: with "checked" bound to "Y"
            // and "unchecked" to "N", "Y" checks the box, while "N" or any other string unchecks
            // it. Either way the callback is then notified.
            boolean isChecked = ((String) value).equals((String) controlMap.get("checked")) ? true
                    : (((String) value).equals((String) controlMap.get("unchecked"))) ? false : false;


            checkBox.a(isChecked);
            notifyValueChanged();
        }

    }

    /**
     * Notifies the owner with event 0, but only when a callback is set.
     */
    private void notifyValueChanged()
    {
        ItemActionListener callback = getCallback();
        if (callback != null)
            callback.onItemAction(this, 0);
    }

    @Override
    public final void onString(String text)
    {
        bindRow(rowData, true);

    }

    @Override
    public final void setEditable(boolean editable)
    {
        // The argument is inverted before it is stored in both the read-only flag and the lock.
        getFieldInfo().setReadOnly(!editable);
        checkBox.setLocked(!editable);
    }

    @Override
    public final void refreshLayout()
    {
        applyLayoutInfo(checkBox, layoutInfo);
    }

    @Override
    public final Object getValue()
    {
        // Maps the box state back to the bound string, so a value set through setValue reads back
        // as the same pair member.
        return checkBox.r() ? (String) controlMap.get("checked") : (String) controlMap.get("unchecked");
    }

    @Override
    public final void onSizeChanged(int currentWidth, int yShift)
    {

        // The width computed from the new width is split as in the constructor. The label part
        // goes to the side label container and the rest to the box.
        int parentWidth = fieldInfo.computeWidth(currentWidth);

        int boxWidth = fieldInfo.computeHeight(parentWidth);

        checkBox.g(parentWidth - boxWidth);
        this.innerContainer.g(boxWidth);
    }
    private LockableField checkBox;
    /**
     * Holds at most two entries, keyed "checked" and "unchecked", each mapped to the stored value
     * for that state.
     */
    private Hashtable controlMap;
    private boolean defaultChecked = false;

    @Override
    public final void reset()
    {

        // Order: lock from readOnly, restore the default state, reapply layout, then clear the
        // bound row.
        checkBox.setLocked(this.readOnly);

        checkBox.a(defaultChecked);

        setLayoutInfo(getFieldInfo().getBox(), getFieldInfo().getLayout());
        setRowData((Row) null);
    }
}
