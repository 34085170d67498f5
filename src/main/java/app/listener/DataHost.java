/*
 * Contract for a screen host that shows or enables tabs by index, sets field values by key and
 * opens another application's form. It also reloads its fields and exposes its root form, menu,
 * scriptable and screen. It extends Indexable.
 */
package app.listener;

import app.combo.MainMenu;
import app.combo.MenuHost;
import app.database.WeakScriptable;
import app.filter.DataForm;
import lua.bridge.Indexable;

public interface DataHost extends Indexable {
    public void setTabVisible(int n, boolean b);    
    public void setFieldValue(String key, String value);
    /**
     * The boolean is passed on to the target screen's binding.
     */
    public void showTargetScreen(String appName, String formName, boolean init);

    @SuppressWarnings("WeakerAccess,unused")
    public void onTabSelected(int index);

    @SuppressWarnings("WeakerAccess,unused")
    public void showWithBinding(int mode, boolean init);

    public void setTabEnabled(int index, boolean enabled);

    public DataForm getRoot();
    public MenuHost getContext();
    public WeakScriptable getStyle();
    public MainMenu getScreen();
    String toXmlRecords();
    public void reloadFields();
}
