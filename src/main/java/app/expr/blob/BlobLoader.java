package app.expr.blob;

import app.filter.DataForm;
import app.jsbridge.ScriptRunner;

/**
 * Takes a camera picture for a grid on a thread of its own, since the capture waits for the
 * camera activity. The grid gets the bytes through accept and stores them in its blob column.
 */
public final class BlobLoader implements Runnable {
    private final DataForm grid;

    private BlobLoader(DataForm grid) {
        this.grid = grid;
    }

    public static void start(DataForm grid) {
        new Thread(new BlobLoader(grid)).start();
    }

    @Override
    public final void run() {
        ScriptRunner.fetchBytes(grid);
    }
}
