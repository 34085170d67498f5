// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.impl.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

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
}
