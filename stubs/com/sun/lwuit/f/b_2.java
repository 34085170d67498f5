// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.f;

import com.sun.lwuit.f_2;
import com.sun.lwuit.t;

/** ListCellRenderer. */
public interface b_2 {
    f_2 a(t list, Object value, int index, boolean isSelected);

    /** Focus component. */
    f_2 i();
}
