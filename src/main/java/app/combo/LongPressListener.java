/*
 * Callback invoked through LongPressDispatchTask once a tracked press has been held long enough.
 */
package app.combo;

public interface LongPressListener {
  void onLongPress();
}
