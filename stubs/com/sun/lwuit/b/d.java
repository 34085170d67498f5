// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.b;

/** SelectionListener. */
public interface d {
    /** The selection of the list model changed. */
    void onSelectionCleared();
}
