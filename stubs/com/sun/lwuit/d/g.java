// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.d;

/** DocumentInfo: a requested URL. */
public class g {
    private final String url;

    g(String url) {
        this.url = url;
    }

    /** URL. */
    public String a() {
        return url;
    }
}
