// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.Vector;

/** TextField: a one-line text area whose data-changed listeners hear of edits. */
public class ad extends ac {
    private final Vector listeners = new Vector();
    private boolean replaceMenu = true;

    public ad(String text, byte unused) {
        super(text, 1, 124);
    }

    /** Adds a data-changed listener. */
    public void a(com.sun.lwuit.b.b_2 listener) {
        listeners.addElement(listener);
    }

    /** Removes a data-changed listener. */
    public void b(com.sun.lwuit.b.b_2 listener) {
        listeners.removeElement(listener);
    }

    /** Input constraint. */
    public void d(int constraint) {
        setConstraint(constraint);
    }

    /** Replaces the menu while editing. */
    public void m(boolean replaceMenu) {
        this.replaceMenu = replaceMenu;
    }

    /** Commits the current edit: editing is native, so nothing is pending. */
    public void aC() {
    }

    void fireDataChanged(int type, int index) {
        Object[] targets = new Object[listeners.size()];
        listeners.copyInto(targets);
        for (int i = 0; i < targets.length; i++) {
            ((com.sun.lwuit.b.b_2) targets[i]).a(type, index);
        }
    }
}
