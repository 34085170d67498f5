package app.listener;

import app.combo.MainMenu;
import app.combo.MenuHost;
import app.database.WeakScriptable;
import app.filter.DataForm;
import lua.bridge.Indexable;

/**
 * Data host that is also Indexable from the lua bridge.
 */
public interface DataHost extends Indexable {
    public void setFlag(int n, boolean b);    
    public void setEntry(String key, String value);
    /**
     * Overload that carries a boolean value alongside the display text.
     */
    public void setEntry(String key, String text, boolean value);

    @SuppressWarnings("WeakerAccess,unused")
    public void removeAt(int index);

    @SuppressWarnings("WeakerAccess,unused")
    public void setEnabledAt(int index, boolean enabled);

    public DataForm getDataForm();
    public MenuHost getMenu();
    public WeakScriptable getScriptable();
    public MainMenu getMainMenu();
    String getTitle();
    /**
     * Asks the host to redraw from its current data.
     */
    public void refresh();
}
