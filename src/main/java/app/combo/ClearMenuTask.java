/*
 * Runnable that calls showPopup on a prebuilt ItemList, letting BaseScreen hand that call to
 * MapApp.runOnUi.
 */
package app.combo;

final class ClearMenuTask implements Runnable {
    private ItemList menu;

    ClearMenuTask(ItemList menuItems) {
        this.menu = menuItems;
    }

    @Override
    public final void run() {
        this.menu.showPopup();
    }
}
