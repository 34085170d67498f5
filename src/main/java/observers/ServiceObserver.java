/*
 * Content observer bound to the service's static handler. Its onChange defers to ContentObserver
 * and adds no behaviour of its own.
 */
package observers;

import android.database.ContentObserver;

import com.garratra.SeregonMapService;

public final class ServiceObserver extends ContentObserver {
    public ServiceObserver() {
        super(SeregonMapService.handler);
    }

    @Override
    public final void onChange(boolean paramBoolean) {
        super.onChange(paramBoolean);
    }
}
