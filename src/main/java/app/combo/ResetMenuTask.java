/*
 * Runnable that calls showPopup on the ItemList it was given; MainMenu queues it through
 * MapApp.runOnUi.
 */
package app.combo;

final class ResetMenuTask implements Runnable {
    private ItemList menu;

    ResetMenuTask(ItemList menuItems) {
        this.menu = menuItems;
    }

    @Override
    public final void run() {
        this.menu.showPopup();
    }
}
