package app.screen;

import app.MapApp;
import app.actions.BaseCommand;

/**
 * The BACK command of a data screen: closes the screen and shows the one beneath it.
 */
final class BackCommand extends BaseCommand {
    private DataBindScreen screen;

    BackCommand(DataBindScreen screen, String title) {
        super(title, false, (byte) 0);
        this.screen = screen;
    }

    @Override
    public final void run() {
        MapApp.getInstance().onScreenClosed(this.screen);
    }
}
