/*
 * No-op command; MainMenu adds one labelled "<EMPTY MENU>" as a placeholder item.
 */
package app.combo;

import app.actions.BaseCommand;

final class EmptyMenuCommand extends BaseCommand {
    EmptyMenuCommand(String text) {
        super(text, false, (byte) 0);
    }

    @Override
    public final void run() {
    }
}
