// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.f;

import java.util.Vector;

/** DefaultListModel: items with a selected index. */
public class c_2 {
    private final Vector items = new Vector();
    private final Vector selectionListeners = new Vector();
    private int selectedIndex;

    public c_2() {
    }

    /** Size. */
    public int a() {
        return items.size();
    }

    /** Item at an index. */
    public Object a(int index) {
        return index >= 0 && index < items.size() ? items.elementAt(index) : null;
    }

    /** Adds an item. */
    public void b(Object item) {
        items.addElement(item);
    }

    /** Selected index. */
    public int b() {
        return selectedIndex;
    }

    /** Selects an index and tells the selection listeners. */
    public void b(int index) {
        selectedIndex = index;
        Object[] listeners = new Object[selectionListeners.size()];
        selectionListeners.copyInto(listeners);
        for (int i = 0; i < listeners.length; i++) {
            ((com.sun.lwuit.b.d) listeners[i]).onSelectionCleared();
        }
    }

    /** Removes all items. */
    public void c() {
        items.removeAllElements();
        selectedIndex = 0;
    }

    /** Adds a selection listener. */
    public void a(com.sun.lwuit.b.d listener) {
        selectionListeners.addElement(listener);
    }
}
