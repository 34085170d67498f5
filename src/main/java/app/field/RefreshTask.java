/*
 * Runs on the UI thread and walks the shared items from the end, so removing one does not skip the
 * next. Fields with no editor, with no layout or that throw are dropped; the rest get refreshTime
 * with the current time.
 */
package app.field;

final class RefreshTask implements Runnable {
    private RefreshThread thread;

    RefreshTask(RefreshThread thread) {
        this.thread = thread;
    }

    /**
        * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        for (int i = thread.items.size() - 1; i >= 0; i--) {
            DateField df = (DateField) thread.items.elementAt(i);

            if (df.getEditor() == null) {
                thread.items.removeElementAt(i);
                continue;
            }

            try {
                if (df.getFieldLayout() != null) {
                    long now = System.currentTimeMillis();
                    df.refreshTime(now);
                } else {
                    thread.items.removeElementAt(i);
                }
            } catch (Exception e) {
                thread.items.removeElementAt(i);
            }
        }
    }
}
