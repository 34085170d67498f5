/*
 * Outer level of cursor-listener lookup, mapping an outer key to its KeyedRegistry. With
 * shouldCreate false, a missing key yields null, which callers treat as nothing registered.
 */
package listeners;

import java.util.Hashtable;

public final class TopLevelRegistry {
    Hashtable entries = new Hashtable();

    TopLevelRegistry() { }

    public final KeyedRegistry getOrCreate(String paramString, boolean shouldCreate) {
        KeyedRegistry registry = (KeyedRegistry) entries.get(paramString);
        if (registry == null && shouldCreate) {
            registry = new KeyedRegistry();
            entries.put(paramString, registry);
        }
        return registry;
    }
}
