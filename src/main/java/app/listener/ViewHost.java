/*
 * Contract for one bound view in a form. It receives row data, color schemes, values and text,
 * links to a parent view and a menu, and attaches to a tab container. It reports its control,
 * size, listeners, value and owning host.
 */
package app.listener;

import app.combo.ItemActionListener;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.database.Row;
import app.form.ColorScheme;
import app.form.Control;
import app.screen.TabContainer;

import java.util.Vector;

public interface ViewHost
{
    public void setFocusIndex(int state);

    public void setRowData(Row row);
    /**
     * Binds like setRowData, with an extra refs flag passed by the caller.
     */
    public void bindRow(Row row, boolean refs);

    /**
     * Takes separate color schemes for the normal and the focused appearance.
     */
    public void setLayoutInfo(ColorScheme normal, ColorScheme focused);

    public void addListener(ViewHost parent);
    public void register(MenuHost menu);
    void attachTo(TabContainer tabs, ItemActionListener me);

    public void setValue(Object val);
    public void setEditable(boolean editable);
    public void setText(String text);
    public void setIndent(int n);
    void setActive(boolean active);
    /**
     * getValue and getValueObject are two distinct methods, and both return Object.
     */
    public Object getValue();
    void setHint(String hint);
    void setDistance(int dist);
    public void onSizeChanged(int width, int height);

    public void reset();
    public void onShow();

    public Control getFieldInfo();
    public int getPreferredHeight();
    public Vector getListeners();
    public String getFilter();
    String getDescription();
    int getRowWidth();
    boolean isBordered();
    boolean isRequired();
    public String getText();
    @SuppressWarnings("unused")
    public MainMenu getModel();
    public void onActivate();
    public Object getValueObject();
    public DataHost getOwner();
    public void release();
}
