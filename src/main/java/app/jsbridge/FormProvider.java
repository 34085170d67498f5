/*
 * Exposes a MenuHost's items to scripts by index or by name. DetailGrid and DataForm items are
 * wrapped in a GridTable, and every other item in a FieldProvider. A name lookup returns null when
 * findItem finds nothing, and typeName reports the host's name.
 */
package app.jsbridge;

import app.combo.MenuHost;
import app.filter.DataForm;
import app.filter.DetailGrid;
import app.listener.ViewHost;
import listeners.ListenerBinding;
import lua.bridge.Indexable;
import lua.bridge.Member;

public final class FormProvider implements Indexable {
    private MenuHost source;

    public FormProvider(MenuHost menuHost) {
        this.source = menuHost;
    }

    @Override
    public final Member memberAt(int i) {
        ViewHost item = source.getItemAt(i);
        if ((item instanceof DetailGrid) || (item instanceof DataForm)) {
            // By-index bindings are keyed by the item's getFilter value rather than by a lookup
            // name.
            return ListenerBinding.enumValue(item.getFilter(), new GridTable((DataForm) item), null);
        }
        return ListenerBinding.enumValue(item.getFilter(), new FieldProvider(item), null);
    }

    @Override
    public final Member memberNamed(String str) {
        ViewHost item = source.findItem(str);
        if (item == null) {
            return null;
        }
        if ((item instanceof DetailGrid) || (item instanceof DataForm)) {
            return ListenerBinding.enumValue(str, new GridTable((DataForm) item), null);
        }
        return ListenerBinding.enumValue(str, new FieldProvider(item), null);
    }

    @Override
    public final String typeName() {
        return source.getName();
    }
}
