/*
 * Singleton made once by loadObservers. Its base constructor collects the eligible tables, and a
 * ServiceObserver is created with it.
 */
package observers;

public final class ObserverRegistry extends ObserverRegistryBase {
    private static final String[] phoneVisibleNames = {"_id", "name", "number"};

    private ObserverRegistry() {
        super();
    }

    public static void loadObservers() {
        if (instance == null) {
            instance = new ObserverRegistry();
            ServiceObserver localServiceObserver = new ServiceObserver();
        }
    }
}
