// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl.android;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import com.sun.lwuit.f_2;

/** AndroidImplementation: the display on an Android context. */
public class b_2 extends com.sun.lwuit.impl.b_2 {
    private Context context;
    private boolean active;

    public b_2() {
    }

    /** Initialises with the host, an Android context (the activity) when one is given. */
    public void a(Object host) {
        if (host instanceof Context) {
            context = (Context) host;
        }
    }

    /** The activity became active or inactive. */
    public void a(boolean active) {
        this.active = active;
    }

    /** Paused. */
    public void b() {
    }

    /** Resumed. */
    public void c() {
    }

    /**
     * Edits the component's text. Without a native editor the text is taken unchanged, as when
     * editing is confirmed without changes.
     */
    public void a(f_2 cmp, int constraint, String text) {
        com.sun.lwuit.l.a(cmp, text);
    }

    private DisplayMetrics metrics() {
        Context source = context != null ? context : LWUITActivity.e_3;
        return source != null ? source.getResources().getDisplayMetrics()
                : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public int getDisplayWidth() {
        return metrics().widthPixels;
    }

    public int getDisplayHeight() {
        return metrics().heightPixels;
    }

    public boolean isTouchDevice() {
        return true;
    }

    public void vibrate(int duration) {
        Context source = context != null ? context : LWUITActivity.e_3;
        if (source != null) {
            Vibrator vibrator = (Vibrator) source.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(duration);
            }
        }
    }
}
