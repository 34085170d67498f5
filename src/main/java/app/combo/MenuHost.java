/*
 * Contract for a host of ViewHost items. It can find, store and index items, take busy and locked
 * flags, and report whether it is ready or empty. It also exposes its name, root DataForm, style,
 * theme and background rows.
 */
package app.combo;

import app.database.Row;
import app.database.WeakScriptable;
import app.filter.DataForm;
import app.listener.ViewHost;

public interface MenuHost {
    ViewHost findItem(String str);

    void setCurrentItem(ViewHost itemBridge);

    void putItem(ViewHost renderItem, String format);

    void setBusy(boolean status);

    void setLocked(boolean state);

    ViewHost getItemAt(int index);

    DataForm getRoot();

    WeakScriptable getStyle();

    ViewHost lookupItem(String format);

    boolean isReady();

    String getName();

    boolean isEmpty();

    Row getTheme();

    Row getBackground();
}
