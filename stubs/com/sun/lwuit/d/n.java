// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.d;

/** HTMLComponent: keeps the page it is given; pages are not rendered in the stand-in. */
public class n extends com.sun.lwuit.h_2 {
    private final h handler;
    private com.sun.lwuit.j.b_2 callback;
    private String html;
    private String title;

    public n(h handler) {
        this.handler = handler;
    }

    /** HTML callback. */
    public void a(com.sun.lwuit.j.b_2 callback) {
        this.callback = callback;
    }

    /** Sets the page. */
    public void a(String html, String encoding, String title) {
        this.html = html;
        this.title = title;
    }
}
