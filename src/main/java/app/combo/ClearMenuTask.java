package app.combo;

/**
 * Shows the rebuilt popup when BaseScreen posts it through MapApp.runOnUi.
 */
final class ClearMenuTask implements Runnable {
    private MenuPopup menu;

    ClearMenuTask(MenuPopup menuItems) {
        this.menu = menuItems;
    }

    @Override
    public final void run() {
        this.menu.show();
    }
}
