/*
 * Runnable that calls refreshData on the given form when run.
 */
package app.filter;

final class GridRefreshRunner implements Runnable {

    private DataForm grid;
    GridRefreshRunner(DataForm grid) { this.grid = grid; }
    public final void run() {
        grid.refreshData();
    }
}
