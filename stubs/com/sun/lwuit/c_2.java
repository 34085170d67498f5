// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

/** CheckBox: a toggling button whose selected state is its value. */
public class c_2 extends a_2 {
    public c_2(String text) {
        super(text);
    }

    public c_2(String text, byte unused) {
        this(text);
    }

    /** Selected state. */
    public void a(boolean selected) {
        this.selected = selected;
    }

    /** Pressing toggles the selected state before the listeners hear of it. */
    void released() {
        if (enabled) {
            selected = !selected;
        }
        super.released();
    }

    /** Paints the check mark: nothing to paint in the stand-in. */
    public void e(p g) {
    }
}
