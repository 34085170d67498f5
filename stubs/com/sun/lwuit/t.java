// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Vector;

/** List: shows the items of its model through a renderer; releasing it fires its action listeners. */
public class t extends f_2 {
    private com.sun.lwuit.f.c_2 model;
    private com.sun.lwuit.f.b_2 renderer;
    private final Vector actionListeners = new Vector();
    private Object renderingPrototype;
    private int fixedSelection;
    private int itemGap = 2;
    private boolean numericKeyActions;

    public t(Vector items) {
        this(new com.sun.lwuit.f.c_2());
        for (int i = 0; i < items.size(); i++) {
            model.b(items.elementAt(i));
        }
    }

    t(com.sun.lwuit.f.c_2 model) {
        this.model = model;
        c(true);
    }

    // ---- model and selection

    /** Model. */
    public com.sun.lwuit.f.c_2 r() {
        return model;
    }

    void setModel(com.sun.lwuit.f.c_2 model) {
        this.model = model;
    }

    /** Selected item. */
    public Object q() {
        int index = model.b();
        return index >= 0 && index < model.a() ? model.a(index) : null;
    }

    /** Item count. */
    public int i() {
        return model.a();
    }

    /** Selected index. */
    public int o() {
        return model.b();
    }

    /** Selects an index. */
    public void a(int index, boolean scrollToSelected) {
        model.b(index);
    }

    /** Adds an item. */
    public void a_(Object item) {
        model.b(item);
    }

    // ---- rendering

    /** Renderer. */
    public com.sun.lwuit.f.b_2 aA() {
        return renderer;
    }

    public void a(com.sun.lwuit.f.b_2 renderer) {
        this.renderer = renderer;
    }

    /** Rendering prototype. */
    public void b(Object prototype) {
        renderingPrototype = prototype;
    }

    /** Fixed selection mode. */
    public void n(int fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    /** Gap between items. */
    public void o(int itemGap) {
        this.itemGap = itemGap;
    }

    /** Numeric keys select items. */
    public void e(boolean numericKeyActions) {
        this.numericKeyActions = numericKeyActions;
    }

    // ---- actions

    public void a(com.sun.lwuit.b.a_2 listener) {
        actionListeners.addElement(listener);
    }

    public void b(com.sun.lwuit.b.a_2 listener) {
        actionListeners.removeElement(listener);
    }

    /** Pointer released: the selected item is chosen. */
    public void b(int x, int y) {
        if (enabled) {
            o.fire(actionListeners, new com.google.zxing.client.android.c.n(this));
        }
    }
}
