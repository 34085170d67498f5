package app.combo;

/**
 * Shows the rebuilt popup when MainMenu posts it through MapApp.runOnUi.
 */
final class ResetMenuTask implements Runnable {
    private MenuPopup menu;

    ResetMenuTask(MenuPopup menuItems) {
        this.menu = menuItems;
    }

    @Override
    public final void run() {
        this.menu.show();
    }
}
