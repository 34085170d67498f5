/*
 * Runnable that calls r_ on the given component when run, and does nothing for a null component.
 */
package app.filter;

final class ReleaseRunner implements Runnable {

    private com.sun.lwuit.o component;

    ReleaseRunner(com.sun.lwuit.o component) { this.component = component; }
    public final void run() {
        if (component != null) {
            component.r_();
        }
    }
}
