// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** ComboBox: a list showing its selected item; releasing it pops up the full list. */
public class d_2 extends t {
    public d_2() {
        super(new com.sun.lwuit.f.c_2());
    }

    /** Sets the model. */
    public void a(com.sun.lwuit.f.c_2 model) {
        setModel(model);
    }

    /** Creates the popup list over the same model. */
    protected t f() {
        t list = new t(r());
        list.a(aA());
        return list;
    }

    /**
     * Pops up the list in a dialog: choosing an item there selects it here, closes the popup and
     * fires this combo box's action listeners.
     */
    protected void j() {
        final k popup = new k();
        final t list = f();
        popup.a(new com.sun.lwuit.e.a_2());
        popup.a("Center", list);
        list.a(new com.sun.lwuit.b.a_2() {
            public void a(com.google.zxing.client.android.c.n evt) {
                d_2.this.a(list.o(), true);
                popup.aH();
                d_2.super.b(0, 0);
            }
        });
        popup.a(0, 0, 0, 0, true, false);
    }

    /** Pointer released: pops up the list. */
    public void b(int x, int y) {
        if (enabled) {
            j();
        }
    }
}
