package app.combo2;

import app.MapApp;
import app.combo.ScreenSizeTracker;
import app.database.DataTable;
import app.field.LookupChoiceField;
import app.form.ChoiceList2;
import app.form.Control;
import app.image.base.AbstractImageField;

import com.sun.lwuit.n;

import java.lang.ref.WeakReference;

/**
 * A combo box for a lookup field. It keeps the owning field, the choice list
 * and the data table, and opens a dialog to find list matches.
 *
 */
public final class ComboModel extends ComboBox {
	/**
	 * Both are weak, so this combo does not keep the owning field or the table reachable.
	 * listener2 stays null when no table is given, and getListener then returns null.
	 */
	private WeakReference listener2;
	private WeakReference owner;
	public ComboModel(LookupChoiceField owner, n font, DataTable listener2,
	        ChoiceList2 model, Control control) {
	    super(new Object[] {}, font, control.getBox());
	    if (control!=null) AbstractImageField.applyFieldStyle(this, control);
	    this.owner = new WeakReference(owner);
	    this.model = model;
	    if (listener2!=null) this.listener2 = new WeakReference(listener2);
	}
    /**
     * An out-of-range index gives null instead of throwing.
     */
    public final Object  getItem (int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }
    /**
     * Every element must be non-null, since its toString builds the list and the choices. The
     * selection text is cleared. The old dialog's resize event is removed before a new FindDialog
     * replaces it.
     */
    public final void setItems (Object[] objects) {
        com.sun.lwuit.f.c_2 list = new com.sun.lwuit.f.c_2();
        for (int i = 0; i < objects.length; i++) {
            list.b(objects[i].toString());
        }
        a(list);
        items = objects;
        selectedText = null;
        String[] choices = new String[items.length];
        for (int i = 0; i < items.length; i++) choices[i] = items[i].toString();
        if (popupTask != null) ScreenSizeTracker.getInstance().removeListener(popupTask);
        popupTask = new FindDialog(choices, this);
    }
    /**
     * Returns the index of the first item whose text equals selectedText, or -1 when nothing is
     * selected or nothing matches.
     */
    public final int o() {
        if (selectedText!=null) {
            for (int i = 0; i < items.length; i++) {
                if (selectedText.compareTo(items[i].toString())==0) return i;
            }
            return -1;
        } else {
            return -1;
        }
    }
    private ChoiceList2 model;
    /**
     * These fields have no initializers, so the items and popupTask set when the ComboBox
     * constructor calls setItems are kept once construction ends.
     */
    private FindDialog  popupTask;
    public Object[] items;
    public String selectedText = null;              //< selected value from the list

    /**
     * Show the list of matches
     */
    protected final void j() {
        popupTask.refreshMatches();
        MapApp.invokeOnUi(popupTask);
    }

    public final DataTable getListener() { return listener2 != null ? (DataTable )listener2.get() : null; }
    public final LookupChoiceField getOwner() { return (LookupChoiceField )owner.get(); }
    public final ChoiceList2 getModel() { return model; }
    /**
     * Assumes the owner has not been collected; get() would return null here.
     */
    public final Control getForm() { return ((LookupChoiceField )owner.get()).getFieldInfo(); }
}
