/*
 * Singleton that records a press start time and a listener, so that LongPressThread, started by
 * the constructor, can fire the listener once the press lasts long enough. startTracking arms the
 * detector. consumeLongPress disarms it and reports whether the long press already fired. Both
 * methods and the thread share these fields under the static lock.
 */
package app.combo;

public final class LongPressDetector {
    private static LongPressDetector instance;
    static Object lock = new Object();
    LongPressListener pendingListener;
    long pressStart = 0;
    boolean longPressFired = false;

    private Thread thread = new LongPressThread(this, "LongPressHandler");

    private LongPressDetector() {
        thread.start();
    }

    public static LongPressDetector getInstance() {
        if (instance == null) {
            instance = new LongPressDetector();
        }
        return instance;
    }

    public final void startTracking(LongPressListener longPressListener) {
        synchronized (lock) {
            pendingListener = longPressListener;
            pressStart = System.currentTimeMillis();
            longPressFired = false;
        }
    }

    public final boolean consumeLongPress() {
        synchronized (lock) {
            boolean didFire = longPressFired;
            longPressFired = false;
            pendingListener = null;
            pressStart = 0;
            return didFire;
        }
    }
}
