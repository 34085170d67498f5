// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * The Android activity hosting the application: it publishes itself in the statics and starts the
 * application held in c_3 whenever it starts. The application initialises the display itself.
 */
public abstract class LWUITActivity extends Activity {
    /** The running activity. */
    public static Activity d;
    /** The context of the running host. */
    public static Context e_3;
    /** The hosted application. */
    public static LWUITApp c_3;

    public LWUITActivity() {
    }

    /** Name of the application's main class. */
    public abstract String a();

    /** Creates the activity: called from onCreate instead of super.onCreate. */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d = this;
        e_3 = this;
    }

    protected void onStart() {
        super.onStart();
        if (c_3 != null) {
            c_3.start2(true);
        }
    }

    /**
     * The Menu key goes to the display, which shows the current form's menu; the Search key goes to
     * the current form as LWUIT's key code -23455.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            com.sun.lwuit.l.b().keyReleased(com.sun.lwuit.l.MENU_KEY);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            com.sun.lwuit.l.b().keyReleased(-23455);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
