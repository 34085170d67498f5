// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.g;

import java.util.Hashtable;

/** UIManager: the styles by UIID and the look and feel. */
public class e {
    private static e instance;
    private final Hashtable styles = new Hashtable();
    private final Hashtable selectedStyles = new Hashtable();
    private b_2 lookAndFeel = new b_2();

    private e() {
    }

    public static synchronized e a() {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** A copy of the unselected style of a UIID. */
    public d a(String uiid) {
        return copy(styles, uiid);
    }

    /** A copy of the selected style of a UIID. */
    public d b(String uiid) {
        return copy(selectedStyles, uiid);
    }

    public void a(String uiid, d style) {
        styles.put(uiid, new d(style));
    }

    public void b(String uiid, d style) {
        selectedStyles.put(uiid, new d(style));
    }

    private static synchronized d copy(Hashtable table, String uiid) {
        d style = uiid != null ? (d) table.get(uiid) : null;
        return style != null ? new d(style) : new d();
    }

    /** Look and feel. */
    public b_2 b() {
        return lookAndFeel;
    }

    public void a(b_2 lookAndFeel) {
        this.lookAndFeel = lookAndFeel;
    }
}
