/*
 * Singleton that keeps the display size read at creation and reacts to the sizes MainMenu reports.
 * A change in both dimensions notifies every registered SizeChangeListener. A change in height
 * alone only updates the stored height, first calling b() on the l.t() object when the height grew
 * by more than 20%.
 */
package app.combo;

import java.util.Vector;

public final class ScreenSizeTracker {
  private static ScreenSizeTracker instance;

  private int height;
  private int width;
  private Vector listeners = new Vector();

  private ScreenSizeTracker() {
    com.sun.lwuit.l display = com.sun.lwuit.l.b();

    this.width = display.o();
    this.height = display.p();
  }

  public static ScreenSizeTracker getInstance() {
    if (instance == null) {
      instance = new ScreenSizeTracker();
    }
    return instance;
  }

  public final void updateSize(int width, int height) {
    // Both dimensions must differ here; a change in width alone updates nothing at all.
    if ((width != this.width) && (height != this.height)) {
      com.sun.lwuit.l.b().b(false);

      for (int i = 0; i < this.listeners.size(); i++) {
        ((SizeChangeListener)this.listeners.elementAt(i)).onSizeChanged(width, height);
      }

      this.width = width;
      this.height = height;
    }

    // After a change in both dimensions the fields already match, so this block is skipped.
    if ((width == this.width) && (height != this.height)) {
      // height grew by more than 20%
      if (height > (this.height * 1.2D)) {
        com.sun.lwuit.impl.c_2 upTransition = (com.sun.lwuit.impl.c_2)com.sun.lwuit.l.t();

        upTransition.b();
      }

      this.height = height;
    }
  }

  public final void addListener(SizeChangeListener listener) {
    this.listeners.addElement(listener);
  }

  public final void clearListeners() {
    this.listeners.removeAllElements();
  }

  public final void removeListener(SizeChangeListener listener) {
    this.listeners.removeElement(listener);
  }
}
