package app.browser;

import app.MapApp;
import app.actions.BaseCommand;
import app.combo.ItemList;

/**
 * The Back command; shows the exit menu.
 */
final class BackCommand extends BaseCommand {

    /**
     * The constructor.
     * @param text The text displayed for this command
     */
    BackCommand(final String text) {
        super(text, false, (byte) 0);
    }

    @Override
    public final void run() {
        ItemList menu = new ItemList();
        MapApp.addExitMenu(menu);
        menu.showPopup();
    }
}
