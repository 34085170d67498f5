/*
 * Takes a new width and height; ScreenSizeTracker calls registered listeners, and BaseScreen calls
 * its own after resize.
 */
package app.combo;

public interface SizeChangeListener {
  void onSizeChanged(int width, int height);
}
