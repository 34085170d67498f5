/*
 * Second level of cursor-listener lookup, mapping an inner key to its ListenerNotifier. A notifier
 * is created only when asked; otherwise a missing key returns null. ListenerRegistry reads and
 * replaces entries directly.
 */
package listeners;

import java.util.Hashtable;

public final class KeyedRegistry {
    Hashtable entries = new Hashtable();

    KeyedRegistry() { }

    public final ListenerNotifier getOrCreate(String paramString,
                                              boolean paramBoolean) {
        ListenerNotifier notifier = (ListenerNotifier) entries.get(paramString);
        if (notifier == null && paramBoolean) {
            notifier = new ListenerNotifier();
            entries.put(paramString, notifier);
        }
        return notifier;
    }
}
