// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Display: the singleton that knows the current form and runs serial calls on the toolkit's one
 * UI thread, which it starts when first used.
 */
public class l {
    /** Key code of the device's Menu key. */
    public static final int MENU_KEY = -82;
    private static l instance;
    private static final Object INIT_LOCK = new Object();
    /** Data-changed type of an edit that replaced the text. */
    private static final int DATA_CHANGED = 0;
    private static final com.sun.lwuit.impl.c_2 TRANSITION = new com.sun.lwuit.impl.c_2();
    private static final com.sun.lwuit.impl.b_2 UNINITIALISED = new com.sun.lwuit.impl.android.b_2();

    private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
    private final Thread edt;
    private com.sun.lwuit.impl.b_2 impl;
    private volatile o current;
    private boolean inputEnabled = true;
    private boolean screenLocked;

    private l() {
        edt = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        runNext(((Runnable) queue.take()));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "LWUIT EDT");
        edt.setDaemon(true);
        edt.start();
    }

    /** The display. */
    public static l b() {
        synchronized (INIT_LOCK) {
            if (instance == null) {
                instance = new l();
            }
            return instance;
        }
    }

    /**
     * Initialises the display for the given host object: the registered implementation factory
     * creates the platform implementation, which is initialised with it.
     */
    public static void a(Object host) {
        l display = b();
        com.sun.lwuit.impl.b_2 implementation;
        synchronized (INIT_LOCK) {
            if (display.impl == null) {
                display.impl = com.sun.lwuit.impl.a_2.getInstance().b();
            }
            implementation = display.impl;
        }
        implementation.a(host);
    }

    /**
     * Native text editing has ended: the text (null when cancelled) goes into the component
     * being edited.
     */
    public static void a(f_2 cmp, String text) {
        if (text != null && cmp instanceof ac) {
            final ac area = (ac) cmp;
            final String value = text;
            Runnable store = new Runnable() {
                public void run() {
                    area.e(value);
                    if (area instanceof ad) {
                        ((ad) area).fireDataChanged(DATA_CHANGED, -1);
                    }
                }
            };
            b().callSeriallyOrRun(store);
        }
    }

    /** The current transition of the implementation. */
    public static Object t() {
        return TRANSITION;
    }

    /** The implementation; before the display is initialised, a default one answers for it. */
    com.sun.lwuit.impl.b_2 implementation() {
        synchronized (INIT_LOCK) {
            return impl != null ? impl : UNINITIALISED;
        }
    }

    // ---- UI thread

    /** Runs the task later on the UI thread. */
    public void a(Runnable task) {
        queue.add(task);
    }

    /** Runs the task on the UI thread and waits for it; inline when already on it. */
    public void b(final Runnable task) {
        if (e()) {
            task.run();
            return;
        }
        final boolean[] done = new boolean[1];
        queue.add(new Runnable() {
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (done) {
                        done[0] = true;
                        done.notifyAll();
                    }
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** Whether the caller is the UI thread. */
    public boolean e() {
        return Thread.currentThread() == edt;
    }

    void callSeriallyOrRun(Runnable task) {
        if (e()) {
            task.run();
        } else {
            a(task);
        }
    }

    /**
     * Runs the blocking task off the UI thread; when called on the UI thread, the serial calls
     * keep running until the task ends.
     */
    void invokeAndBlock(Runnable blocking) {
        if (!e()) {
            blocking.run();
            return;
        }
        Thread worker = new Thread(blocking, "LWUIT invokeAndBlock");
        worker.start();
        while (worker.isAlive()) {
            try {
                Runnable next = (Runnable) queue.poll(20, TimeUnit.MILLISECONDS);
                if (next != null) {
                    runNext(next);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void runNext(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** A key was released on the device: the current form gets it on the UI thread. */
    public void keyReleased(final int keyCode) {
        a(new Runnable() {
            public void run() {
                o form = current;
                if (form != null) {
                    form.b_(keyCode);
                }
            }
        });
    }

    // ---- forms

    /** Current form. */
    public o n() {
        return current;
    }

    void setCurrent(o form) {
        current = form;
    }

    // ---- device

    /** Display width. */
    public int o() {
        return implementation().getDisplayWidth();
    }

    /** Display height. */
    public int p() {
        return implementation().getDisplayHeight();
    }

    /** Portrait orientation. */
    public boolean i() {
        return p() >= o();
    }

    /** Touch device. */
    public boolean s() {
        return implementation().isTouchDevice();
    }

    /** Vibrates for the default duration. */
    public void d() {
        implementation().vibrate(200);
    }

    /** Game action of a key code: UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8; 0 for other keys. */
    public int c(int keyCode) {
        switch (keyCode) {
            case -1:
                return 1;
            case -2:
                return 6;
            case -3:
                return 2;
            case -4:
                return 5;
            case -5:
                return 8;
            default:
                return 0;
        }
    }

    /** Starts native editing of the text area or field. */
    public void a(ac field, int constraint, String text) {
        implementation().a(field, constraint, text);
    }

    /** Drag speed of the last drag. */
    public float d(boolean vertical) {
        return 0;
    }

    /** Enables or disables input. */
    public void a(boolean enabled) {
        inputEnabled = enabled;
    }

    /** Clears cached painting after a size change: nothing is cached in the stand-in. */
    public void b(boolean repaint) {
    }

    /** Screen lock. */
    public void c(boolean locked) {
        screenLocked = locked;
    }
}
