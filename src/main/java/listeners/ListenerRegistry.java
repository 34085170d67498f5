/*
 * Static hub that ties keys to two kinds of listeners. String listeners live in listenersByKey,
 * one StringListenerList per key. Cursor listeners live in a two-level tree, TopLevelRegistry then
 * KeyedRegistry then ListenerNotifier, addressed by an outer and an inner key. Row changes travel
 * down that tree through dispatch. notifyChange, registerIn and notifyAll reach the string lists,
 * either at once or deferred through ListenerBinding objects that the caller gathers.
 */
package listeners;

import app.database.ColumnValue;
import app.database.DataTable;
import app.database.Row;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ListenerRegistry {
    private static TopLevelRegistry topRegistry = new TopLevelRegistry();
    private static Hashtable listenersByKey = new Hashtable(); //map key -> StringListenerList

    /**
     * Empties both maps, so every listener has to register again.
     */
    public static void clearAll() {
        listenersByKey.clear();
        topRegistry.entries.clear();
    }


    /**
     * Creates the list for a key on first use. StringListenerList ignores a listener it already
     * holds.
     */
    public static void addListener(StringListener paramStringListener, String paramString) {
        StringListenerList list = (StringListenerList) listenersByKey.get(paramString);
        if (list == null) {
            list = new StringListenerList();
            listenersByKey.put(paramString, list);
        }
        list.addListener(paramStringListener);
    }

    public static void resetKey(String paramString) {
         // Only an existing outer key is touched. Its inner map is replaced, which drops every
         // cursor listener under it while the KeyedRegistry itself stays registered.
         KeyedRegistry registry = topRegistry.getOrCreate(paramString, false);
         if (registry != null) {
             registry.entries = new Hashtable();
         }
     }

    /**
     * Notifies the string listeners of key paramString1 at once with paramString2, because passing
     * no table to registerIn means no deferral.
     */
    public static void notifyChange(String paramString1, String paramString2) {
        registerIn(paramString1, paramString2, null);
    }

    public static void notifyRowChange(String paramString1, String paramString2, Row paramRow) {
        // Type 1 with no column reaches every listener under the key pair regardless of filter,
        // and dispatch then removes the inner entry.
        dispatch(null, paramString1, paramString2, null, paramRow, 1);
    }

    /**
     * Creates both levels on demand. The listener is added only if the same object is not already
     * held, compared by identity against each live reference.
     */
    public static void registerCursorListener(String paramString1, String paramString2, CursorListener paramCursorListener) {
        KeyedRegistry keyedRegistry = topRegistry.getOrCreate(paramString1, true);
        if (keyedRegistry == null) {
            keyedRegistry = new KeyedRegistry();
            topRegistry.entries.put(paramString1, keyedRegistry);
        }
        ListenerNotifier notifier = keyedRegistry.getOrCreate(paramString2, true);
        Object object = null;
        if (notifier.listeners != null)
            for (int i = 0; i < notifier.listeners.size(); i++) {
                Object current = ((WeakReference) notifier.listeners.elementAt(i)).get();
                if (current == paramCursorListener) {
                    object = current;
                    break;
                }
            }
        if (object == null)
            notifier.listeners.addElement(new WeakReference(paramCursorListener));
    }

    /**
     * Keys with no string listeners are ignored. With a table, the notification is deferred and at
     * most one binding is stored per key, so the first name wins until the caller fires it.
     * Without a table, listeners are notified now.
     */
    public static void registerIn(String paramString1, String paramString2, Hashtable paramHashtable) {
        StringListenerList localStringListenerList = (StringListenerList) listenersByKey.get(paramString1);
        if (localStringListenerList != null) {
            if (paramHashtable != null) {
                ListenerBinding localListenerBinding = (ListenerBinding) paramHashtable.get(paramString1);
                if (localListenerBinding == null)
                    paramHashtable.put(paramString1, new ListenerBinding(paramString1, paramString2, localStringListenerList));
            } else {
                localStringListenerList.notifyString(paramString2);
            }
        }
    }

    /**
     * First calls onReset on each recorded listener. It then keeps one binding per
     * table-name-plus-parent-key and sets that binding's name to the parent row's key. Each kept
     * table other than paramDataTable notifies its string listeners with that parent key. Last,
     * paramDataTable's own listeners receive null.
     */
    public static void notifyAll(Vector paramVector, DataTable paramDataTable) {
        Hashtable hashTable = new Hashtable();
        for (int i = 0; i < paramVector.size(); i++) {
            ListenerBinding localListenerBinding = (ListenerBinding) paramVector.elementAt(i);
            localListenerBinding.listener.onReset();
            String str1 = localListenerBinding.cursor.getTable().getTableName();
            // Stays empty when the row's table has no parent row.
            String str2 = "";
            if (localListenerBinding.cursor.getTable().getParentRow() != null)
                str2 = localListenerBinding.cursor.getTable().getParentRow().getPkValue();
            // Joined with no separator. For example, table Phones with parent key 42 gives
            // Phones42, and a table without a parent row gives just Phones.
            String compoundKey = str1 + str2;
            if (!hashTable.contains(compoundKey)) {
                localListenerBinding.setName(str2);
                hashTable.put(compoundKey, localListenerBinding);
            }
        }
        Enumeration localEnumeration = hashTable.keys();
        String str1 = paramDataTable.getTableName();
        while (localEnumeration.hasMoreElements()) {
            String str2 = (String) localEnumeration.nextElement();
            ListenerBinding localListenerBinding = (ListenerBinding) hashTable.get(str2);
            // The map key is the compound string, so the plain table name is read back from the
            // binding.
            str2 = localListenerBinding.cursor.getTable().getTableName();
            // The target table is skipped here because it is notified once, below.
            if (!str2.equals(str1)) {
                StringListenerList localStringListenerList = (StringListenerList) listenersByKey.get(str2);
                if (localStringListenerList != null)
                    localStringListenerList.notifyString(localListenerBinding.getName());
            }
        }
        StringListenerList localStringListenerList = (StringListenerList) listenersByKey.get(str1);
        if (localStringListenerList != null)
            localStringListenerList.notifyString(null);
    }

    /**
     * Looks keys up without creating them, so an unknown outer or inner key delivers nothing. Type
     * 1 is final: after delivery, the inner key's notifier is removed, and its listeners must
     * register again to hear later changes.
     */
    public static void dispatch(Vector paramVector, String paramString1, String paramString2, String paramString3, Row paramRow, int paramInt) {
        KeyedRegistry keyedRegistry = topRegistry.getOrCreate(paramString1, false);
        if (keyedRegistry != null) {
            ListenerNotifier notifier = keyedRegistry.getOrCreate(paramString2, false);
            if (notifier != null) {
                notifier.notifyListeners(paramVector, paramString2, paramString3, paramRow, paramInt);
                if (paramInt == 1)
                    keyedRegistry.entries.remove(paramString2);
            }
        }
    }

    /**
     * Dispatches type 0 once per changed column, named by each ColumnValue, so filtered listeners
     * hear only their own column and the inner entry is kept.
     */
    public static void dispatchAll(Vector paramVector1, String paramString1, String paramString2, Vector paramVector2, Row paramRow) {
        for (int i = 0; i < paramVector2.size(); i++)
            dispatch(paramVector1, paramString1, paramString2, ((ColumnValue)
                    paramVector2.elementAt(i)).getName(), paramRow, 0);
    }

    /**
     * Removes only the first reference to the same object, by identity. Unknown keys do nothing.
     */
    public static void removeListener(String paramString1, String paramString2, CursorListener paramCursorListener) {
        KeyedRegistry keyedRegistry = topRegistry.getOrCreate(paramString1, false);
        if (keyedRegistry != null) {
            ListenerNotifier notifier = keyedRegistry.getOrCreate(paramString2, false);
            if (notifier != null)
                for (int i = 0; i < notifier.listeners.size(); i++)
                    if (((WeakReference) notifier.
                            listeners.elementAt(i)).get() == paramCursorListener) {
                        notifier.listeners.removeElementAt(i);
                        break;
                    }
        }
    }
}
