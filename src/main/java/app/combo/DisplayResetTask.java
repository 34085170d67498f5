/*
 * Queued by ComboPopup.createSnapshot; it calls b(false) on the display object from l.b().
 */
package app.combo;

final class DisplayResetTask implements Runnable {
	
	@Override
	public final void run() {
		com.sun.lwuit.l.b().b(false);
	}
}
