// Stand-in for the obfuscated LWUIT toolkit.
package com.sun.lwuit.a;

/** Motion: a value moving from a source to a destination over a duration. */
public class c_2 {
    private final int source;
    private final int destination;
    private final int duration;
    private long startTime;

    private c_2(int source, int destination, int duration) {
        this.source = source;
        this.destination = destination;
        this.duration = duration;
    }

    /** Linear motion. */
    public static c_2 a(int source, int destination, int duration) {
        return new c_2(source, destination, duration);
    }

    /** Spline motion. */
    public static c_2 b(int source, int destination, int duration) {
        return new c_2(source, destination, duration);
    }

    /** Friction motion: runs at the given speed until it reaches the destination. */
    public static c_2 a(int source, int destination, float speed) {
        float pixelsPerMs = Math.abs(speed) > 0 ? Math.abs(speed) : 1;
        return new c_2(source, destination, (int) (Math.abs(destination - source) / pixelsPerMs));
    }

    /** Starts the motion. */
    public void a() {
        startTime = System.currentTimeMillis();
    }

    /** True once the duration has passed. */
    public boolean b() {
        return System.currentTimeMillis() - startTime >= duration;
    }

    /** Current value. */
    public int c() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (duration <= 0 || elapsed >= duration) {
            return destination;
        }
        return source + (int) ((destination - source) * elapsed / duration);
    }
}
