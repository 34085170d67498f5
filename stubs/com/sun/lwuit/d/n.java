// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.d;

/**
 * HTMLComponent: keeps the page it is given and gives it out; pages are not rendered in the stand-in.
 * A followed link goes to the callback on the UI thread, as a click on it does.
 */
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

    /** The page given last. */
    public String getPage() {
        return html;
    }

    /** Follows a link as a click on it does: the callback hears of it on the UI thread. */
    public void followLink(final String url) {
        com.sun.lwuit.l.b().a(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.d_(url);
                }
            }
        });
    }
}
