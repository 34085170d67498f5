/*
 * Runnable that calls the stored listener's onLongPress; LongPressThread hands it to
 * MapApp.runOnUi when a press fires.
 */
package app.combo;

final class LongPressDispatchTask implements Runnable {
    private LongPressListener listener;

    LongPressDispatchTask(LongPressListener longPressListener) {
        this.listener = longPressListener;
    }

    @Override
    public final void run() {
        this.listener.onLongPress();
    }
}
