package app.forms;

import app.MapApp;
import app.actions.BaseCommand;
import app.combo.MainMenu;

/**
 * The form is held twice: screen supplies the project whose screen stack is checked, and owner
 * receives aH(). LogonForm passes the same instance for both.
 */
final class ProjectBackCommand extends BaseCommand {
    private LogonForm screen;
    private LogonForm owner;

    ProjectBackCommand(LogonForm screen, String title, LogonForm owner) {
        super(title, false, (byte) 0);
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Go back while there is a screen above the main one, otherwise leave the application
        MainMenu current = this.screen.project.peekScreen();
        // An empty stack, where the top is null, is treated like the main screen and shuts the
        // application down.
        if (current != null && current != this.screen.project.mainScreen) {
            this.owner.aH();
        } else {
            MapApp.shutdown();
        }

    }
}
