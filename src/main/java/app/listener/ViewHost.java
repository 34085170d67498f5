package app.listener;

import app.combo.ItemActionListener;
import app.combo.MainMenu;
import app.combo.MenuHost;
import app.database.Row;
import app.form.ColorScheme;
import app.form.Control;
import app.screen.TabContainer;

import java.util.Vector;

/**
 * View contract used by item states and menu actions to read and drive a control.
 */
public interface ViewHost
{
    public void setState(int state);

    public void setRow(Row row);
    /**
     * Overload of setRow with an extra refs flag passed by the caller.
     */
    public void setRow(Row row, boolean refs);

    /**
     * Takes one color scheme for the normal state and one for the focused state.
     */
    public void setColors(ColorScheme normal, ColorScheme focused);

    public void setParent(ViewHost parent);
    public void setMenu(MenuHost menu);
    void attach(TabContainer tabs, ItemActionListener me);

    public void setValue(Object val);
    public void setEnabled(boolean enabled);
    public void setText(String text);
    public void setCount(int n);
    void setActive(boolean active);
    public Object getValue();
    void setHint(String hint);
    void setDistance(int dist);
    public void setSize(int width, int height);

    public void clear();
    public void show();

    public Control getControl();
    public int getHeight();
    /**
     * Returned Vector is untyped, so callers cast each element.
     */
    public Vector getChildren();
    public String getFilter();
    String getDescription();
    int getRowWidth();
    boolean isBordered();
    boolean isRequired();
    public String getText();
    @SuppressWarnings("unused")
    public MainMenu getMainMenu();
    public void onActivate();
    public Object getValueObject();
    public void release();
}
